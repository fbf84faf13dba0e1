package com.fenvoro.heavycopper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * 饮血：他人之血锻挂在 Mob 身上的有害效果。
 *
 * <p>每 {@link #DRAIN_INTERVAL} tick 以汲血伤害吸取宿主一次，层数越高、记录的锋利等级越高吸得越多；
 * 吸到的量用来修复归属者身上记录的那件武器。效果结束时清除宿主身上的归属与锋利记录。
 */
public class BloodDrinkerEffect extends MobEffect {

    /** 每次施加（含叠层重新施加）的持续时间（tick）。 */
    public static final int DURATION = 200;
    /** 两次汲血之间的间隔（tick）。 */
    public static final int DRAIN_INTERVAL = 20;
    /** 每层每次汲血的伤害。 */
    public static final float DAMAGE_PER_LAYER = 1.0f;
    /** 每级锋利额外的汲血伤害。 */
    public static final float BONUS_PER_SHARPNESS = 0.5f;
    /** 宿主 persistentData 中记录武器锋利等级的键。 */
    public static final String SHARPNESS_TAG = "HeavyCopperDrinkerSharpness";

    private static final int COLOR = 0x8A0303;

    public BloodDrinkerEffect() {
        super(MobEffectCategory.HARMFUL, COLOR);
    }

    /**
     * Layer 1 is stored as amplifier 0; callers read amplifier + 1 back as the layer. Layers
     * below 1 are treated as 1.
     */
    public static MobEffectInstance instance(int layer) {
        return new MobEffectInstance(HeavyCopperEffects.BLOOD_DRINKING.get(), DURATION,
                Math.max(0, layer - 1), false, true, true);
    }

    /** 记录武器的锋利等级；没有锋利时去掉记录。 */
    public static void writeSharpnessBonus(LivingEntity carrier, ItemStack weapon) {
        int sharpness = EnchantmentHelper.m_44843_(Enchantments.f_44977_, weapon);
        CompoundTag data = carrier.getPersistentData();
        if (sharpness > 0) {
            data.m_128405_(SHARPNESS_TAG, sharpness);
        } else {
            data.m_128473_(SHARPNESS_TAG);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // A fresh 200-tick instance drains at 190, 170, ..., 10: ten times in all, the first once
        // the hit that applied it no longer makes the carrier invulnerable.
        return duration % DRAIN_INTERVAL == DRAIN_INTERVAL / 2;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        Level level = entity.m_9236_();
        if (level.m_5776_() || !entity.m_6084_()) return;
        // Layer 3 with Sharpness II drains 3 * 1.0 + 2 * 0.5 = 4.0 per interval.
        int sharpness = entity.getPersistentData().m_128451_(SHARPNESS_TAG);
        float drained = DAMAGE_PER_LAYER * (amplifier + 1) + BONUS_PER_SHARPNESS * sharpness;
        // A refused hurt (invulnerable carrier, for instance) drains nothing and mends nothing.
        if (!entity.m_6469_(BloodForgeSupport.bloodDrainSource(level), drained)) return;
        mendWeapon(entity, level, (int) Math.ceil(drained));
    }

    /** 按汲取量修复归属者身上记录的武器；归属者不在或武器未损坏时什么也不做。 */
    private static void mendWeapon(LivingEntity carrier, Level level, int amount) {
        String ownerId = BloodDrinkerItems.readOwnerId(carrier);
        if (ownerId.isEmpty()) return;
        Player owner;
        try {
            owner = level.m_46003_(UUID.fromString(ownerId));
        } catch (IllegalArgumentException e) {
            return; // 记录的归属者 ID 不是合法 UUID
        }
        ItemStack weapon = BloodDrinkerItems.findWeapon(owner, BloodDrinkerItems.readCarrierWeaponId(carrier));
        if (weapon.m_41619_() || !weapon.m_41768_()) return;
        int before = weapon.m_41773_();
        weapon.m_41721_(Math.max(0, before - amount));
        if (BloodForgeSupport.DEBUG_REPAIR)
            HeavyCopper.LOGGER.info("[重铜/饮血] 修复: 宿主={} 汲取={} 武器={} 损耗 {} -> {}",
                    carrier.m_6095_(), amount, weapon.m_41720_(), before, weapon.m_41773_());
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);
        // Also runs when BloodDrinkerEvents removes the effect to stack a layer; it rewrites both
        // records right after the higher layer is added.
        if (entity.m_9236_().m_5776_()) return;
        BloodDrinkerItems.clearOwnership(entity);
        entity.getPersistentData().m_128473_(SHARPNESS_TAG);
    }
}
