// Stand-in for the host, not the real source.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
