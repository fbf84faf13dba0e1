// Stand-in for the host, not the real source.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
