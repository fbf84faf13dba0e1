package com.fenvoro.heavycopper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Vigor Mending (元气修复): an item-level enchantment with a hunger cost.
 *
 * <p>While enchanted gear is used, it is repaired from a point pool, and
 * every 10 points spent remove one hunger point.</p>
 *
 * <p>It is never offered by the enchanting table, but may appear on books.
 * It conflicts with Mending.</p>
 */
public class VigorMendingEnchantment extends Enchantment {

    /**
     * Single level, so the level never scales cost or effect.
     */
    public static final int MAX_LEVEL = 1;
    public static final int DURABILITY_PER_HUNGER = 10;

    public VigorMendingEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.BREAKABLE, new EquipmentSlot[]{
                EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD,
                EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET});
    }

    @Override
    public int m_44702_() {
        return 1; // min level
    }

    @Override
    public int m_6586_() {
        return MAX_LEVEL; // max level
    }

    /**
     * Fixed cost range of 20 to 60 whatever the level, which is always 1.
     */
    @Override
    public int m_6183_(int level) {
        return 20;
    }

    @Override
    public int m_6175_(int level) {
        return 60;
    }

    /** Never offered by the enchanting table. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
    }

    /** Treasure-only. */
    @Override
    public boolean m_6591_() {
        return true;
    }

    /** May appear on enchanted books. */
    public boolean isAllowedOnBooks() {
        return true;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        if (other instanceof VigorMendingEnchantment) return false;
        // Conflicts both ways with Mending, and with itself so it cannot be stacked.
        if (other == Enchantments.f_44962_) return false; // no Mending
        return super.m_5975_(other);
    }

    public static boolean hasVigorMending(ItemStack stack) {
        // Unbreakable or empty stacks never count, even if they carry the enchantment, since there
        // is nothing to repair.
        if (stack.m_41619_() || !stack.m_41763_()) {
            return false;
        }
        return EnchantmentHelper.m_44843_(HeavyCopperEnchantments.VIGOR_MENDING.get(), stack) > 0;
    }

    public static boolean hasAnyEquipped(Player player) {
        if (hasVigorMending(player.m_21205_()) || hasVigorMending(player.m_21206_())) {
            return true;
        }
        // Armor slots are checked after both hands; the first match returns early.
        for (ItemStack armor : player.m_6168_()) {
            if (hasVigorMending(armor)) {
                return true;
            }
        }
        return false;
    }
}
