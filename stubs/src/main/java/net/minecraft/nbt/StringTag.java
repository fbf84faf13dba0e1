// Stand-in for the host, not the real source.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte getId() { return 8; }

    public Tag m_6426_() { return this; }

    @Override public String toString() { return '"' + value + '"'; }
}
