// Stand-in for the host, not the real source.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super((float) attackDamage, attackSpeed, tier, properties);
    }
}
