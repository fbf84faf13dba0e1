// Stand-in for the host, not the real source.
package net.minecraft.nbt;

/** byte (1), short (2), int (3), long (4), float (5) and double (6) tags in one plain class. */
public record NumericTag(byte getId, Number value) implements Tag {
    public Tag m_6426_() { return this; }

    @Override public String toString() { return value.toString(); }
}
