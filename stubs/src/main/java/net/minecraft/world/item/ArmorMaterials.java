// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    /**
     * Only four materials exist here; the game also has leather, chainmail and turtle.
     */
    IRON("iron", 15, new int[]{2, 6, 5, 2}, 9, 0.0F, 0.0F),
    GOLD("gold", 7, new int[]{2, 5, 3, 1}, 25, 0.0F, 0.0F),
    DIAMOND("diamond", 33, new int[]{3, 8, 6, 3}, 10, 2.0F, 0.0F),
    NETHERITE("netherite", 37, new int[]{3, 8, 6, 3}, 15, 3.0F, 0.1F);

    /** Base durability per type (helmet, chestplate, leggings, boots), times the material's multiplier. */
    private static final int[] HEALTH = {11, 16, 15, 13};
    private final String name;
    private final int multiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;

    ArmorMaterials(String name, int multiplier, int[] defense, int enchantmentValue, float toughness, float knockbackResistance) {
        this.name = name;
        this.multiplier = multiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    public int m_266425_(ArmorItem.Type type) { return HEALTH[type.ordinal()] * multiplier; }

    public int m_7366_(ArmorItem.Type type) { return defense[type.ordinal()]; }

    public int m_6646_() { return enchantmentValue; }

    /**
     * Every material returns one sound here; in the game each has its own equip sound.
     */
    public SoundEvent m_7344_() { return SoundEvents.f_11677_; }

    public Ingredient m_6230_() {
        return Ingredient.m_43929_(switch (this) {
            case IRON -> Items.f_42416_; case GOLD -> Items.GOLD_INGOT; case DIAMOND -> Items.DIAMOND; case NETHERITE -> Items.NETHERITE_INGOT;
        });
    }

    public String m_6082_() { return name; }

    public float m_6651_() { return toughness; }

    public float m_6649_() { return knockbackResistance; }
}
