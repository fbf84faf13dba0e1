// Stand-in for the host, not the real source.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super((float) attackDamage, attackSpeed, tier, properties);
    }
}
