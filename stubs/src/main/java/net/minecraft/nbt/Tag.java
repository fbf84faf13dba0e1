// Stand-in for the host, not the real source.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag m_6426_();
}
