// Stand-in for the host, not the real source.
package net.minecraft.world.item.enchantment;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only eight vanilla enchantments, and sharpness and multishot conflict only with
 * themselves, unlike Minecraft, where sharpness excludes smite and bane of arthropods and
 * multishot excludes piercing.
 */
public final class Enchantments {
    private static final EquipmentSlot[] MAIN = {EquipmentSlot.MAINHAND};
    public static final Enchantment f_44962_ = register("mending", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, true, () -> null,
            EquipmentSlot.values()));
    public static final Enchantment f_44977_ = register("sharpness", new Simple(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, false, () -> null, MAIN));
    public static final Enchantment f_44988_ = register("power", new Simple(Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5, false, () -> null, MAIN));
    public static final Enchantment f_44989_ = register("punch", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 2, false, () -> null, MAIN));
    public static final Enchantment f_44990_ = register("flame", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 1, false, () -> null, MAIN));
    public static final Enchantment f_44952_ = register("infinity", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, 1, false, () -> f_44962_, MAIN));
    public static final Enchantment f_44958_ = register("channeling", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.TRIDENT, 1, false, () -> null, MAIN));
    public static final Enchantment f_44959_ = register("multishot", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.CROSSBOW, 1, false, () -> null, MAIN));

    private Enchantments() {
    }

    private static Enchantment register(String name, Enchantment enchantment) {
        return ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(name), enchantment);
    }

    /** A vanilla enchantment by its figures: max level, treasure, and one other it conflicts with. */
    private static final class Simple extends Enchantment {
        private final int maxLevel;
        private final boolean treasure;
        private final Supplier<Enchantment> conflict;

        Simple(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure, Supplier<Enchantment> conflict, EquipmentSlot[] slots) {
            super(rarity, category, slots);
            this.maxLevel = maxLevel;
            this.treasure = treasure;
            this.conflict = conflict;
        }

        @Override public int m_6586_() { return maxLevel; }

        @Override public boolean m_6591_() { return treasure; }

        @Override protected boolean m_5975_(Enchantment other) { return super.m_5975_(other) && other != conflict.get(); }
    }
}
