/*
 * Tracks which weapon and which player own the blood effect on an entity. The first time weaponId
 * is called on a weapon, it stores a random UUID string in that weapon's own NBT. The same key
 * holds the recorded weapon id in an entity's persistent data, next to the owner's UUID and
 * display name. writeOwnership, the read methods and clearOwnership work on the entity side.
 * matches and findWeapon tie a recorded id back to an item stack the player carries, and they only
 * count stacks that have the other-blood forge enchantment.
 */
package com.fenvoro.heavycopper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * 记录"哪件带有他人之血锻的武器给谁挂的血蛊"及"此武器的血蛊归属"。
 *
 * - WEAPON_ID：武器第一次挂上血蛊时生成的 UUID，写在武器 NBT 上。
 * - 命中归属（HeavyCopperDrinkerOwner / WeaponId / OwnerName）：
 *   记录是哪个玩家 + 哪件武器打出了血蛊第 1 层；之后只有同玩家同武器能叠加。
 */
public final class BloodDrinkerItems {
    private BloodDrinkerItems() {}
    public static final String OWNER_TAG = "HeavyCopperDrinkerOwner";
    public static final String WEAPON_ID_TAG = "HeavyCopperDrinkerWeaponId"; // 武器唯一标记；带在实体(血蛊)上=记录的武器ID，带在武器上=本件武器ID
    public static final String OWNER_NAME_TAG = "HeavyCopperDrinkerOwnerName";

    /**
     * 给武器生成（或复用）标记 UUID。同一件武器永远同一个 ID。
     * 用于同武器判定（不要求带他人之血锻）。
     */
    public static String weaponId(ItemStack stack) {
        // This creates the tag on first use, so calling it on a stack with no NBT adds a tag.
        // Later calls return the stored id unchanged.
        String id = readWeaponId(stack);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            stack.m_41784_().m_128359_(WEAPON_ID_TAG, id);
        }
        return id;
    }

    public static String readWeaponId(ItemStack stack) {
        // An empty string stands for "no id", so callers test isEmpty rather than null.
        if (stack.m_41619_() || !stack.m_41782_()) return "";
        CompoundTag tag = stack.m_41783_();
        return (tag != null && tag.m_128441_(WEAPON_ID_TAG)) ? tag.m_128461_(WEAPON_ID_TAG) : "";
    }

    /** 该物品是否为记录的武器本身：带他人之血锻且武器 ID 相同。 */
    public static boolean matches(ItemStack stack, String weaponId) {
        if (weaponId.isEmpty() || stack.m_41619_()) return false;
        // A stack whose id matches but has lost the enchantment is no longer treated as the
        // recorded weapon.
        if (EnchantmentHelper.m_44843_(
                HeavyCopperEnchantments.OTHER_BLOOD_FORGE.get(), stack) <= 0) return false;
        return weaponId.equals(readWeaponId(stack));
    }

    /**
     * 在玩家身上找这件武器（背包 / 装备栏 / 副手）。
     */
    public static ItemStack findWeapon(Player owner, String weaponId) {
        if (owner == null || weaponId.isEmpty()) return ItemStack.f_41583_;
        Inventory inv = owner.m_150109_();
        // Returns the stack held in the slot, not a copy, so changes the caller makes reach the
        // inventory.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack slot = inv.m_8020_(i);
            if (matches(slot, weaponId)) return slot;
        }
        for (ItemStack s : inv.f_35975_) if (matches(s, weaponId)) return s;
        for (ItemStack s : inv.f_35976_) if (matches(s, weaponId)) return s;
        return ItemStack.f_41583_;
    }

    // ========== 命中归属（实体持久 NBT）==========

    public static String readOwnerId(Entity carrier) {
        CompoundTag data = carrier.getPersistentData();
        return data.m_128441_(OWNER_TAG) ? data.m_128461_(OWNER_TAG) : "";
    }

    public static String readCarrierWeaponId(Entity carrier) {
        CompoundTag data = carrier.getPersistentData();
        return data.m_128441_(WEAPON_ID_TAG) ? data.m_128461_(WEAPON_ID_TAG) : "";
    }

    public static String readOwnerName(Entity carrier) {
        CompoundTag data = carrier.getPersistentData();
        return data.m_128441_(OWNER_NAME_TAG) ? data.m_128461_(OWNER_NAME_TAG) : "";
    }

    public static void writeOwnership(Entity carrier, Player owner, String weaponId) {
        CompoundTag data = carrier.getPersistentData();
        data.m_128359_(OWNER_TAG, owner.m_20148_().toString());
        data.m_128359_(WEAPON_ID_TAG, weaponId);
        try {
            // If reading the name throws, an empty name is stored, so the owner and weapon keys
            // are still written together with a name entry.
            data.m_128359_(OWNER_NAME_TAG, owner.m_7755_().getString());
        } catch (RuntimeException ex) {
            data.m_128359_(OWNER_NAME_TAG, "");
        }
    }

    public static void clearOwnership(Entity carrier) {
        CompoundTag data = carrier.getPersistentData();
        data.m_128473_(OWNER_TAG);
        data.m_128473_(WEAPON_ID_TAG);
        data.m_128473_(OWNER_NAME_TAG);
    }
}
