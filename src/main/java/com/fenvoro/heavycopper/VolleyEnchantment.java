package com.fenvoro.heavycopper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Volley (连射): a crossbow-only enchantment with levels 1 to 3. It is never
 * offered by the enchanting table, but may appear on books.
 */
public class VolleyEnchantment extends Enchantment {

    public static final int MAX_LEVEL = 3;

    public VolleyEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.CROSSBOW, new EquipmentSlot[]{
                EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});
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
        // Minimum cost goes 12, 23, 34 for levels 1 to 3; maximum is always 40 more.
        return 12 + (level - 1) * 11;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 40;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Crossbows only.
        return stack.m_41720_() instanceof CrossbowItem;
    }

    /**
     * Whether the given bow enchantment may be put on {@code stack}: only on a
     * crossbow with Volley at level 3 or higher, and only for the two bow
     * enchantments checked here.
     */
    public static boolean allowsBowEnchant(Enchantment enchantment, ItemStack stack) {
        // Only Power and Infinity style bow enchantments pass, and only on a crossbow whose Volley
        // level is 3 or above.
        if (!(stack.m_41720_() instanceof CrossbowItem)) {
            return false;
        }
        if (enchantment != Enchantments.f_44952_ && enchantment != Enchantments.f_44988_) {
            return false;
        }
        return HeavyCopperVolley.volleyLevel(stack) >= 3;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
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
    public boolean isAllowedOnBooks() {
        return true;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Not compatible with Multishot.
        if (other == Enchantments.f_44959_) {
            return false;
        }
        return super.m_5975_(other);
    }

    /** Only level 2 uses the multishot pattern. */
    public static boolean allowsMultishot(int level) {
        return level == 2;
    }

    /** Levels 1 and 2 allow fireworks. */
    public static boolean allowsFirework(int level) {
        return level == 1 || level == 2;
    }
}
