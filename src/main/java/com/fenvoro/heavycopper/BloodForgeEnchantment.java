/*
 * Defines a one-level treasure enchantment for swords, axes and tridents in the main hand. Its
 * enchanting cost is fixed at 20 to 60 for every level, and it is neither tradeable nor
 * discoverable.
 */
package com.fenvoro.heavycopper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * 他人之血锻：只能用于剑、斧、三叉戟的宝藏附魔，仅有 1 级，不能在附魔台获得。
 */
public class BloodForgeEnchantment extends Enchantment {
    /** 最高等级。 */
    public static final int MAX_LEVEL = 1;

    public BloodForgeEnchantment() {
        super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON,
                new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_44702_() {
        return 1;
    }

    @Override
    public int m_6586_() {
        return MAX_LEVEL;
    }

    @Override
    public int m_6183_(int level) {
        return 20;
    }

    @Override
    public int m_6175_(int level) {
        return 60;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        Item item = stack.m_41720_();
        // This is an instanceof check, so subclasses of these item types also qualify.
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem;
    }

    /** 不能在附魔台获得。 */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean isAllowedOnBooks() {
        return true;
    }

    @Override
    public boolean m_6592_() {
        // With this and the next override returning false, villager trades and random enchanting
        // do not offer it.
        return false;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Rejects any BloodForgeEnchantment instance and the one vanilla enchantment compared
        // here. Every other pair falls back to the base rule.
        if (other instanceof BloodForgeEnchantment) return false;
        if (other == Enchantments.f_44962_) return false;
        return super.m_5975_(other);
    }
}
