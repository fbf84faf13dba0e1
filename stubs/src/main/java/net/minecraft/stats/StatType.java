// Stand-in for the host, not the real source.
package net.minecraft.stats;

public record StatType<T>(String name) {
    public Stat<T> m_12902_(T value) { return new Stat<>(this, value); }
}
