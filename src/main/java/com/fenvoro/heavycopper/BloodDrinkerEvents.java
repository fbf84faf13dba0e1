/*
 * Reacts to damage events by putting a stacking effect on the Mob that was hit, and keeps that
 * effect exempt from applicability checks. onLivingDamage filters the hit and enforces a
 * per-player cooldown kept in the player's persistent data. It then calls applyDrinker, and only
 * that method's boolean result decides whether the cooldown advances. applyDrinker either starts a
 * fresh layer-1 effect or, when the stored owner and weapon both match, removes the effect and
 * re-adds it one layer higher. After each successful add, owner and weapon data are written onto
 * the target through BloodDrinkerItems.
 */
package com.fenvoro.heavycopper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 「他血鍛」附魔的生效入口：
 * <ul>
 *   <li>{@link #onLivingDamage}：玩家持带该附魔的武器打中 Mob 后，对其施加或叠加
 *       {@link HeavyCopperEffects#BLOOD_DRINKING}（饮血）效果，记录归属者与武器，并推进冷却。</li>
 *   <li>{@link #onEffectApplicable}：饮血效果总是允许施加。</li>
 * </ul>
 *
 * <p>规则（见 {@link BloodDrinkerEffect}）：
 * <ul>
 *   <li>同归属者 + 同武器命中时层数 +1，上限 10 层。</li>
 *   <li>归属者或武器不同时拒绝叠层。</li>
 *   <li>成功施加后 {@link #APPLY_COOLDOWN_TICKS} tick 内不再结算；冷却中命中新目标也不施加。</li>
 * </ul>
 *
 * <p>冷却存于 {@code player.getPersistentData()}（{@link #COOLDOWN_TAG}），记录冷却结束时的 tick。
 */
public final class BloodDrinkerEvents {

    /** 每次成功施加后的冷却间隔（tick）。 */
    private static final int APPLY_COOLDOWN_TICKS = 20;

    /** 冷却的玩家 persistentData 键（冷却结束时的 tick）。 */
    public static final String COOLDOWN_TAG = "HeavyCopperDrinkerCdUntil";

    /**
     * Lowest priority lets every higher-priority handler of the same event run first, so this
     * handler sees the event after they have had their turn.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        try {
            // Both m_7640_ and m_7639_ of the damage source must be players; the first one
            // supplies the held weapon and the cooldown used below, and hitting oneself is
            // excluded next.
            if (!(event.getSource().m_7640_() instanceof Player player)) return;
            if (!(event.getSource().m_7639_() instanceof Player)) return;
            if (event.getEntity() == player) return;

            ItemStack weapon = player.m_21205_();
            int level = EnchantmentHelper.m_44843_(
                    HeavyCopperEnchantments.OTHER_BLOOD_FORGE.get(), weapon);
            // Level 0 or less means the held stack lacks the enchantment, so nothing is applied
            // and the cooldown is untouched.
            if (level <= 0) return;

            LivingEntity target = event.getEntity();
            if (!(target instanceof Mob)) return; // 只对 Mob 生效
            Level lvl = player.m_9236_();
            if (lvl.m_5776_()) return;

            // The cooldown is measured against this player's own f_19797_ counter, not a shared
            // clock, so a stored end tick only means something for the same player.
            int nowTick = player.f_19797_;
            CompoundTag playerData = player.getPersistentData();
            // Example: a success at tick 100 stores 120, and a hit at tick 110 has 10 ticks left
            // and is ignored; after the counter restarts, a hit at tick 5 against a stored 5000
            // differs by 4995, more than 20, and counts as expired.
            int coolUntil = playerData.m_128451_(COOLDOWN_TAG);
            // tickCount 不随存档保存，重新进入后从 0 计起；超出一个冷却间隔的记录视为已失效
            if (nowTick < coolUntil && coolUntil - nowTick <= APPLY_COOLDOWN_TICKS) {
                if (BloodForgeSupport.DEBUG_REPAIR)
                    HeavyCopper.LOGGER.info("[重铜/饮血] 命中但冷却中: tick={} 剩余={} 宿主={}",
                            nowTick, coolUntil - nowTick, target.m_6095_());
                // This return also covers targets that carry no effect yet, so at most one hit per
                // cooldown window can apply anything.
                return; // 冷却中：新目标也不挂
            }

            // The cooldown is written only after applyDrinker reports success, so a refused stack
            // or a failed add leaves the player free to try again on the very next hit.
            boolean applied = applyDrinker(target, player, weapon);
            if (BloodForgeSupport.DEBUG_REPAIR)
                HeavyCopper.LOGGER.info("[重铜/饮血] 命中: tick={} 宿主={} 他血鍛等级={} 武器={} 施加结果={}",
                        nowTick, target.m_6095_(), level, weapon.m_41720_(), applied);
            if (applied) {
                playerData.m_128405_(COOLDOWN_TAG, nowTick + APPLY_COOLDOWN_TICKS);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the checks or from applyDrinker is logged and swallowed;
            // if it is thrown before the cooldown write, no cooldown is stored for this hit.
            HeavyCopper.LOGGER.warn(
                "[重铜] 饮血施加步骤异常，已跳过本次（不影响游戏）", e);
        }
    }

    /**
     * 饮血效果显式 {@link Event.Result#ALLOW}，不受目标的效果免疫判定影响。
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        try {
            // The null check keeps events without an effect instance from throwing, and every
            // other effect leaves the event result as it was.
            if (event.getEffectInstance() != null
                    && event.getEffectInstance().m_19544_() == HeavyCopperEffects.BLOOD_DRINKING.get()) {
                event.setResult(Event.Result.ALLOW);
            }
        } catch (RuntimeException e) {
            HeavyCopper.LOGGER.warn("[重铜] 饮血免疫判定异常（已忽略）", e);
        }
    }

    /**
     * 挂上或叠加饮血效果，并写入归属者标记与效果携带数据。
     *
     * @return {@code true} 表示本次成功施加（调用方推进冷却），{@code false} 表示
     *         未施加（调用方不该推进冷却）。
     */
    public static boolean applyDrinker(LivingEntity target, Player player, ItemStack weapon) {
        MobEffectInstance existing = target.m_21124_(HeavyCopperEffects.BLOOD_DRINKING.get());
        // The layer number shown to players is the stored value plus one, so a stored 0 is layer 1
        // and a missing effect counts as 0.
        int currentDisplayLayer = existing == null ? 0 : existing.m_19564_() + 1; // 0 = 无

        if (currentDisplayLayer <= 0) {
            // 无标记：挂第 1 层，并记录归属者与武器。
            String weaponId = BloodDrinkerItems.weaponId(weapon);
            // Owner data and the sharpness bonus are written only when m_147207_ returns true; a
            // rejected add writes nothing.
            boolean ok = target.m_147207_(BloodDrinkerEffect.instance(1), player);
            if (ok) {
                BloodDrinkerItems.writeOwnership(target, player, weaponId);
                BloodDrinkerEffect.writeSharpnessBonus(target, weapon);
                if (BloodForgeSupport.DEBUG_REPAIR)
                    HeavyCopper.LOGGER.info("[重铜/饮血] 新挂 1 层: 宿主={} 武器={} 写入武器标记={} 写入归属者={}",
                            target.m_6095_(), weapon.m_41720_(), weaponId, player.m_20148_());
            } else if (BloodForgeSupport.DEBUG_REPAIR) {
                HeavyCopper.LOGGER.warn("[重铜/饮血] 新挂失败（addEffect 返回 false）: 宿主={}", target.m_6095_());
            }
            return ok;
        }

        // 有标记：判归属者 + 武器是否都匹配。
        String recordedOwner = BloodDrinkerItems.readOwnerId(target);
        String recordedWeapon = BloodDrinkerItems.readCarrierWeaponId(target);
        // The recorded weapon is read from the target while this weapon's id is read from the
        // stack, and the owner is compared as the string form of player.m_20148_().
        String thisWeaponId = BloodDrinkerItems.readWeaponId(weapon);
        boolean sameOwner = recordedOwner.equals(player.m_20148_().toString());
        // An empty recorded weapon never matches, so a carrier whose weapon record is blank cannot
        // be stacked even by its owner.
        boolean sameWeapon = !recordedWeapon.isEmpty() && recordedWeapon.equals(thisWeaponId);
        if (sameOwner && sameWeapon) {
            // 同归属者 + 同武器 → 层数 +1（上限 10），先移除再重新施加。
            int next = Math.min(10, currentDisplayLayer + 1);
            // The old effect is removed before the add, so if the add then returns false the
            // target is left without the effect.
            target.m_21195_(HeavyCopperEffects.BLOOD_DRINKING.get());
            boolean ok = target.m_147207_(BloodDrinkerEffect.instance(next), player);
            if (ok) {
                // Here recordedWeapon equals this weapon's id, so rewriting it keeps the record
                // unchanged while the owner data and the bonus are refreshed from the current
                // weapon.
                BloodDrinkerItems.writeOwnership(target, player, recordedWeapon);
                BloodDrinkerEffect.writeSharpnessBonus(target, weapon);
                if (BloodForgeSupport.DEBUG_REPAIR)
                    HeavyCopper.LOGGER.info("[重铜/饮血] 叠层: 宿主={} 层数 {} -> {}",
                            target.m_6095_(), currentDisplayLayer, next);
            } else if (BloodForgeSupport.DEBUG_REPAIR) {
                HeavyCopper.LOGGER.warn("[重铜/饮血] 叠层失败（addEffect 返回 false）: 宿主={}", target.m_6095_());
            }
            return ok;
        } else {
            // 异归属者或异武器 → 拒叠。
            if (BloodForgeSupport.DEBUG_REPAIR)
                HeavyCopper.LOGGER.info("[重铜/饮血] 叠层被拒: 宿主={} 记录归属者={} 本次玩家={} 记录武器={} 本次武器={} 原因={}",
                        target.m_6095_(), recordedOwner, player.m_20148_(),
                        recordedWeapon, thisWeaponId,
                        sameOwner ? "不同武器" : "不同玩家");
            // A refusal returns false, so the caller sets no cooldown, and the existing layers,
            // owner and weapon record stay as they were.
            return false;
        }
    }

    /**
     * Private constructor, since the class only holds static handlers.
     */
    private BloodDrinkerEvents() {}
}
