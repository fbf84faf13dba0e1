// Stand-in for the host, not the real source.
package net.minecraft.world.item;

public class FireworkRocketItem extends Item {
    public FireworkRocketItem(Properties properties) { super(properties); }
}
