// Stand-in for the host, not the real source.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * Only seven categories; the game also has per-slot armor, fishing rod, wearable and vanishable
 * ones.
 */
public enum EnchantmentCategory {
    ARMOR, WEAPON, DIGGER, BREAKABLE, BOW, CROSSBOW, TRIDENT;

    public boolean m_7454_(Item item) {
        return switch (this) {
            case ARMOR -> item instanceof ArmorItem;
            case WEAPON -> item instanceof SwordItem;
            case DIGGER -> item instanceof DiggerItem;
            case BREAKABLE -> item.m_41465_();
            case BOW -> item instanceof BowItem;
            case CROSSBOW -> item instanceof CrossbowItem;
            case TRIDENT -> item instanceof TridentItem;
        };
    }
}
