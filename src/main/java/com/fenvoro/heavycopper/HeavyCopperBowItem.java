/*
 * Supplies the bow item, preferring a bow class from an optional library built by reflection and
 * falling back to this class when that fails. The fallback implements release itself: it finds
 * ammo and turns hold time into power through powerForTime. It then spawns and sets up an arrow on
 * the server, and on both sides plays the sound, spends ammo and counts the use. Both paths use
 * DURABILITY; the RangedConfig constants only reach the library path.
 */
package com.fenvoro.heavycopper;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * 重铜弓。
 *
 * 有 Ranged Weapon API 时通过反射构造其 CustomBow + RangedConfig；
 * 没有时退回本类的内置实现（数值相同，但工具提示不显示这些属性）。
 */
public class HeavyCopperBowItem extends BowItem {

    /** 画满所需的蓄力刻数。 */
    public static final float DRAW_TICKS = 16.0F;

    /** 满蓄力时的箭初速。 */
    public static final float VELOCITY = 3.8F;

    public static final float BONUS_DAMAGE = 2.0F;

    /** 耐久。 */
    public static final int DURABILITY = 444;

    /** 远程伤害（RangedConfig）。 */
    public static final float RANGED_DAMAGE = 8.0F;

    /** 拉弓时间加成（RangedConfig）。 */
    public static final float PULL_TIME_BONUS = -0.2F;

    /** 初速加成（RangedConfig）。 */
    public static final float VELOCITY_BONUS = 0.25F;

    public HeavyCopperBowItem() {
        super(new Properties().m_41503_(DURABILITY));
    }

    /** 反射构造：有 API 返回 CustomBow，无 API 返回内置实现。 */
    public static Item create() {
        // Any Throwable, from a missing class to a constructor with other parameter types, lands
        // in the catch and yields the fallback bow.
        try {
            final Class<?> configClass = Class.forName("net.fabric_extras.ranged_weapon.api.RangedConfig");
            final Object config = configClass
                    .getConstructor(float.class, float.class, float.class)
                    .newInstance(RANGED_DAMAGE, PULL_TIME_BONUS, VELOCITY_BONUS);
            final Class<?> bowClass = Class.forName("net.fabric_extras.ranged_weapon.api.CustomBow");
            // The Supplier defers HEAVY_COPPER_INGOT.get() until the library calls it, instead of
            // running it while this method executes.
            final Supplier<Ingredient> repair =
                    () -> Ingredient.m_43929_(
                            new ItemLike[]{HeavyCopperItems.HEAVY_COPPER_INGOT.get()});
            return (Item) bowClass
                    .getConstructor(Properties.class, configClass, Supplier.class)
                    .newInstance(new Properties().m_41503_(DURABILITY), config, repair);
        } catch (final Throwable ignored) {
            HeavyCopper.LOGGER.warn("[重铜] 没找到 Ranged Weapon API，重铜弓退回内置实现（数值一样，但工具提示不显示）");
            return new HeavyCopperBowItem();
        }
    }

    @Override
    public int m_8105_(final ItemStack stack) {
        // With a use duration of 72000, the charge in ticks at release is 72000 minus timeLeft.
        return 72000;
    }

    public static float powerForTime(final int charge) {
        // Example: 8 ticks gives f = 0.5 and (0.25 + 1) / 3 ≈ 0.417; 16 ticks gives exactly 1.0,
        // and longer holds are clamped to 1.0.
        float f = charge / DRAW_TICKS;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public void m_5551_(final ItemStack stack, final Level level, final LivingEntity entity,
                         final int timeLeft) {
        if (!(entity instanceof final Player player)) {
            return;
        }
        // infinite is true for players with the f_35937_ flag or stacks with the f_44952_
        // enchantment, and it lets a release go ahead with no ammo by using a fresh f_42412_
        // stack.
        final boolean infinite = player.m_150110_().f_35937_
                || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        ItemStack ammo = player.m_6298_(stack);
        if (ammo.m_41619_() && !infinite) {
            return;
        }
        if (ammo.m_41619_()) {
            ammo = new ItemStack(Items.f_42412_);
        }
        final int charge = this.m_8105_(stack) - timeLeft;
        final float power = powerForTime(charge);
        // For example, 2 ticks gives about 0.089 and 3 ticks about 0.137, so at least 3 ticks of
        // charge are needed.
        if (power < 0.1F) {
            return;
        }
        // Only true when infinite and the ammo is the f_42412_ item; any other arrow is still
        // spent later, even with the enchantment.
        final boolean plainArrow = infinite && ammo.m_150930_(Items.f_42412_);
        if (!level.m_5776_()) {
            final ArrowItem arrowItem =
                    ammo.m_41720_() instanceof ArrowItem item ? item
                            : (ArrowItem) Items.f_42412_;
            AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
            arrow = this.customArrow(arrow);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F,
                    power * VELOCITY, 1.0F);
            if (power == 1.0F) {
                arrow.m_36762_(true);
            }
            arrow.m_36740_(SoundEvents.f_11685_);
            arrow.m_36793_(false);
            // 基础伤害按初速折算：满速命中约为 RANGED_DAMAGE
            double base = 2.105263196530435;
            final int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) {
                // Each f_44988_ level adds 0.5 plus a flat 0.5; for example, level 5 raises base
                // to about 5.105.
                base += powerLevel * 0.5D + 0.5D;
            }
            arrow.m_36781_(base);
            final int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punchLevel > 0) {
                arrow.m_36735_(punchLevel);
            }
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                arrow.m_20254_(100);
            }
            stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
            // && binds tighter than ||, so this reads as plainArrow, or a flagged player firing
            // one of the two listed ammo items.
            if (plainArrow || player.m_150110_().f_35937_
                    && (ammo.m_150930_(Items.f_42737_)
                        || ammo.m_150930_(Items.f_42738_))) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            level.m_7967_(arrow);
        }
        // Pitch example: a random value of 0.5 gives 1 / 1.4 ≈ 0.714, and full power adds 0.5 for
        // about 1.214.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_,
                SoundSource.PLAYERS, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F)
                        + power * 0.5F);
        // Ammo, sound and stat run on both sides; the arrow spawns only on the server.
        if (!plainArrow && !player.m_150110_().f_35937_) {
            // An emptied stack is then taken out of the inventory through m_36057_.
            ammo.m_41774_(1);
            if (ammo.m_41619_()) {
                player.m_150109_().m_36057_(ammo);
            }
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /** 附魔能力比原版弓高 6。 */
    @Override
    public int m_6615_() {
        return super.m_6615_() + 6;
    }
}
