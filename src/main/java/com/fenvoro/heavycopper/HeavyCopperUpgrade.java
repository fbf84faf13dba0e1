package com.fenvoro.heavycopper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TridentItem;

/**
 * Shared upgrade-state accessors: the upgraded flag, the one-shot notice flag,
 * the per-stack id and the extra durability pool of upgraded gold gear.
 */
public final class HeavyCopperUpgrade {

    /** Marks a stack as upgraded. */
    public static final String UPGRADED = "HeavyCopperUpgraded";
    /** One-shot notice flag, set on upgrade. */
    public static final String NOTICE = "HeavyCopperNotice";
    /** Random per-stack id assigned on upgrade. */
    public static final String ID = "HeavyCopperId";
    /** Gold-gear extra durability pool: total usable extra durability. */
    public static final String DURABILITY_POOL = "HeavyCopperDurability";
    /** Gold-gear extra durability pool: extra durability consumed so far. */
    public static final String DURABILITY_USED = "HeavyCopperDurabilityUsed";
    /** Last recorded damage value. */
    public static final String LAST_DAMAGE = "HeavyCopperLastDamage";

    /**
     * Extra durability funded for upgraded gold gear, stored in DURABILITY_POOL; DURABILITY_USED
     * counts up toward it.
     */
    public static final int GOLD_BONUS_DURABILITY = 60;

    /**
     * Needs no tag and never creates one; a stack without a tag reads as not upgraded.
     */
    public static boolean isUpgraded(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(UPGRADED);
    }

    public static boolean hasNotice(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(NOTICE);
    }

    /** The stack's stable item id, or {@code ""} if it never had one. */
    public static String getId(ItemStack stack) {
        // An empty result means the stack was never upgraded here, since createUpgraded always
        // writes an id.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(ID) ? tag.m_128461_(ID) : "";
    }

    /**
     * Removes the notice so it shows once; if that leaves the tag empty, the tag is dropped so the
     * stack looks like a plain untagged one again.
     */
    public static void clearNotice(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NOTICE)) {
            tag.m_128473_(NOTICE);
            if (tag.m_128456_()) {
                stack.m_41751_(null);
            }
        }
    }

    /**
     * Works on a copy limited to one item, so the input stack is never changed and every upgraded
     * stack gets its own random id.
     */
    public static ItemStack createUpgraded(ItemStack input) {
        ItemStack output = input.m_41777_();
        output.m_41764_(1);
        CompoundTag tag = output.m_41784_();
        tag.m_128379_(UPGRADED, true);
        tag.m_128379_(NOTICE, true);
        tag.m_128359_(ID, UUID.randomUUID().toString());
        // Only gold gear gets the pool: 60 funded, 0 used, and the current damage saved as the
        // starting point for later damage deltas.
        if (isGoldGear(input)) {
            tag.m_128405_(DURABILITY_POOL, GOLD_BONUS_DURABILITY);
            tag.m_128405_(DURABILITY_USED, 0);
            tag.m_128405_(LAST_DAMAGE, output.m_41773_());
        }
        return output;
    }

    /**
     * Armor is checked before tiered items; any other item, including a gold-looking one with
     * neither type, counts as not gold.
     */
    public static boolean isGoldGear(ItemStack stack) {
        if (stack.m_41720_() instanceof ArmorItem armor) {
            return armor.m_40401_() == ArmorMaterials.GOLD;
        }
        if (stack.m_41720_() instanceof TieredItem tiered) {
            return tiered.m_43314_() == Tiers.GOLD;
        }
        return false;
    }

    /**
     * True while the extra durability pool still has durability left to spend
     * (used strictly below the funded pool).
     */
    public static boolean hasDurabilityPool(ItemStack stack) {
        // Example: pool 60, used 59 gives true; used 60 gives false. A stack without the pool key
        // is always false.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(DURABILITY_POOL)
                && tag.m_128451_(DURABILITY_USED) < tag.m_128451_(DURABILITY_POOL);
    }

    /**
     * Whether the item is a candidate for a Heavy Copper upgrade: non-empty,
     * not already upgraded, and one of the covered families. Tridents never
     * qualify.
     */
    public static boolean isUpgradable(ItemStack stack) {
        // Already upgraded stacks are rejected first, so upgrading can never run twice on one
        // stack.
        if (stack.m_41619_() || isUpgraded(stack)) {
            return false;
        }
        Item item = stack.m_41720_();
        // Tridents are rejected before the family checks so no later branch can admit them.
        if (item instanceof TridentItem) {
            return false;
        }
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof ArmorItem
                || isGoldGear(stack);
    }

    private HeavyCopperUpgrade() {
    }
}
