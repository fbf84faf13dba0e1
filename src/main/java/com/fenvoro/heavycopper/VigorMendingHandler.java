package com.fenvoro.heavycopper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Vigor Mending server logic.
 *
 * <p>Supported actions mark the tick on which enchanted equipment was used.
 * At the end of that player tick, used items are repaired from a point pool,
 * and every 10 points spent remove one hunger point; the remainder is carried
 * over.</p>
 *
 * <p>Pool and debt are stored in {@code player.getPersistentData()} under
 * namespaced keys.</p>
 */
public final class VigorMendingHandler {

    /** Points added to the pool per enchanted item on each used tick. */
    public static final int POINTS_PER_USE_TICK = 10;

    /** Per-player NBT key for stored durability pool. */
    public static final String POOL_TAG = "heavy_copper:vigor_pool";
    /** Per-player NBT key for accumulated hunger debt. */
    public static final String DEBT_TAG = "heavy_copper:vigor_debt";

    /** UUID → latest game time in which a supported action occurred. */
    private static final Map<UUID, Long> USED_AT = new HashMap<>();

    private VigorMendingHandler() {
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        markUsed(event.getEntity(), EquipmentSlot.MAINHAND);
    }

    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        markUsed(event.getPlayer(), EquipmentSlot.MAINHAND);
    }

    @SubscribeEvent
    public static void onUseItem(PlayerInteractEvent.RightClickItem event) {
        markUsed(event.getEntity(), event.getHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    @SubscribeEvent
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        markUsed(event.getEntity(), event.getHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            markUsed(player, EquipmentSlot.HEAD);
            markUsed(player, EquipmentSlot.CHEST);
            markUsed(player, EquipmentSlot.LEGS);
            markUsed(player, EquipmentSlot.FEET);
        }
    }

    /**
     * Runs only server side and not for players with instant build, so creative use never marks a
     * tick.
     */
    private static void markUsed(Player player, EquipmentSlot slot) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (player.m_150110_().f_35937_) {
            return;
        }
        // The slot is checked as given, so an off-hand use checks the off-hand item.
        ItemStack stack = player.m_6844_(slot);
        if (!VigorMendingEnchantment.hasVigorMending(stack)) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        // Only the latest time is kept per player; several actions in one tick still make one
        // repair pass.
        USED_AT.put(player.m_20148_(), now);
        // Armor use is tracked separately so armor is only repaired on ticks it was hit.
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) {
            ARMOR_HIT_TICK.put(player.m_20148_(), now);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END so every use marker set earlier in the tick is already
        // recorded.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().m_5776_()) {
            return;
        }
        Player player = event.player;
        UUID id = player.m_20148_();
        Long usedAt = USED_AT.get(id);
        if (usedAt == null) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        // A marker counts on the tick it was set, or the one before when the action arrived between
        // ticks (game time has moved on by this tick's end); stale ones are dropped.
        USED_AT.remove(id);
        if (usedAt < now - 1) {
            return;
        }
        if (player.m_150110_().f_35937_) {
            return;
        }
        applyHungerRepair(player);
    }

    /**
     * Repairs the used enchanted items from the pool. Armor is repaired only
     * on a tick it was hit, and every 10 points of debt cost one hunger point,
     * carrying any remainder.
     */
    private static void applyHungerRepair(Player player) {
        CompoundTag data = player.getPersistentData();
        // Missing keys read as 0, so a new player starts with no pool and no debt.
        int pool = data.m_128451_(POOL_TAG);
        int debt = data.m_128451_(DEBT_TAG);
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        boolean armorInUse = wasArmorHitThisTick(player);
        boolean changed = false;
        // Each enchanted item adds 10 points before repairing. Example: pool 0, main hand damaged
        // 4, so 10 is added, 4 spent, and pool 6 with debt 4 carry over.
        if (VigorMendingEnchantment.hasVigorMending(main)) {
            pool += POINTS_PER_USE_TICK;
            int spent = repair(main, pool);
            if (spent > 0) {
                pool -= spent;
                debt += spent;
                changed = true;
            }
        }
        if (VigorMendingEnchantment.hasVigorMending(off)) {
            pool += POINTS_PER_USE_TICK;
            int spent = repair(off, pool);
            if (spent > 0) {
                pool -= spent;
                debt += spent;
                changed = true;
            }
        }
        // Armor only draws on the pool on a tick where the player was hit.
        if (armorInUse) {
            // Each enchanted armor piece adds its own 10 points, so four pieces can add 40 in one
            // tick.
            for (ItemStack armor : player.m_6168_()) {
                if (!VigorMendingEnchantment.hasVigorMending(armor)) {
                    continue;
                }
                pool += POINTS_PER_USE_TICK;
                int spent = repair(armor, pool);
                if (spent > 0) {
                    pool -= spent;
                    debt += spent;
                    changed = true;
                }
            }
        }
        // Each 10 of debt costs one hunger point until food hits 0; leftover debt stays. Example:
        // debt 25 with food 3 leaves food 1 and debt 5.
        while (debt >= VigorMendingEnchantment.DURABILITY_PER_HUNGER && player.m_36324_().m_38702_() > 0) {
            player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 1);
            debt -= VigorMendingEnchantment.DURABILITY_PER_HUNGER;
            changed = true;
        }
        // Saved only when something changed, so points added to the pool on a tick with nothing to
        // repair are not kept.
        if (changed) {
            data.m_128405_(POOL_TAG, Math.max(0, pool));
            data.m_128405_(DEBT_TAG, Math.max(0, debt));
        }
    }

    /** UUID → game time on which armor was last hurt. */
    private static final Map<UUID, Long> ARMOR_HIT_TICK = new HashMap<>();

    private static boolean wasArmorHitThisTick(Player player) {
        // As for the use marker, a hit that arrived between ticks counts on the next tick too; the
        // marker is used up once read.
        Long hitAt = ARMOR_HIT_TICK.remove(player.m_20148_());
        return hitAt != null && hitAt >= player.m_9236_().m_46467_() - 1;
    }

    /** Repair up to {@code pool} durability into {@code stack}. Returns spent points. */
    private static int repair(ItemStack stack, int pool) {
        // Returns 0 for an empty pool or an undamaged item; otherwise repairs at most the current
        // damage, so damage never drops below 0.
        if (pool <= 0 || !stack.m_41768_()) {
            return 0;
        }
        int want = Math.min(pool, stack.m_41773_());
        stack.m_41721_(stack.m_41773_() - want);
        return want;
    }
}
