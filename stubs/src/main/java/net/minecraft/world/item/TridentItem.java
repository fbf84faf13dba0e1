// Stand-in for the host, not the real source.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }

    @Override public int m_6615_() { return 1; }
}
