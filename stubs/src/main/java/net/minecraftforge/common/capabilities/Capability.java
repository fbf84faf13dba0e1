// Stand-in for the host, not the real source.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public <R> R cast(Object instance) { return (R) instance; }

    @Override public String toString() { return name; }
}
