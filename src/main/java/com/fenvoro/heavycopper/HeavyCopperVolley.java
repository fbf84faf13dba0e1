/*
 * Adds a crossbow enchantment's server-side behaviour through Forge event handlers that share
 * static maps keyed by player UUID. When a player's new projectile joins a level,
 * onEntityJoinLevel saves its NBT into PENDING. onServerPlayerTick later spawns copies from that
 * snapshot every EXTRA_ARROW_INTERVAL ticks, and DUPLICATING plus COPY_TAG keep those copies from
 * queueing more copies. A second path is entered through setVolleyMode and tracked in VOLLEY_MODE
 * and LAST_RAPID_FIRE: each tryRapidFire call fires the loaded crossbow and writes new ammunition
 * into its tag. Other handlers cap the enchantment at level 3 and remove Enchantments.f_44959_
 * where VolleyEnchantment forbids it, both in player inventories and in anvil results.
 */
package com.fenvoro.heavycopper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * "乱射（Volley）" 弩附魔的效果：
 * 乱射 1 / 2：每次射击后按 {@link #EXTRA_ARROW_INTERVAL} tick 的间隔补发 1 / 2 支"复制箭"；
 * 等级不允许烟花时，拦截向弩装填烟花；
 * 复制箭为 {@code pickup=DISALLOWED}，不可拾取。
 * 乱射 3：可进入「乱射模式」——连续快速射击（每 {@link #RAPID_FIRE_COOLDOWN} tick 一发），
 *       每次射击后从手上或物品栏补装一支箭（创造/无限不消耗），没有箭时退出模式。
 * 兼容：铁砧合并时乱射封顶 3，并处理与多重射击的冲突；玩家物品栏中非法的乱射等级/多重射击会被修正。
 */
public final class HeavyCopperVolley {

    /**
     * Only static members are used, so instances are never needed.
     */
    private HeavyCopperVolley() {}

    /** 乱射模式两次快速射击之间的冷却（tick）。 */
    public static final int RAPID_FIRE_COOLDOWN = 18;

    /** 复制箭之间的发射间隔（tick）。 */
    public static final int EXTRA_ARROW_INTERVAL = 8;

    /**
     * spawnCopy sets this boolean key in each copy's persistent data before adding it.
     * onLivingAttack uses it to recognise copies, and onEntityJoinLevel skips tagged projectiles.
     */
    private static final String COPY_TAG = "HeavyCopperVolleyCopy";

    /** 防重入：自己补发的复制箭不再触发连环复制（线程安全）。 */
    private static final ThreadLocal<Boolean> DUPLICATING = ThreadLocal.withInitial(() -> false);

    /** 待补发的复制箭队列：射手 UUID -> 列表。 */
    private static final Map<UUID, List<PendingVolley>> PENDING = new HashMap<>();
    /** 乱射冷却：射手 UUID -> 上次快速射击的 gameTime。 */
    private static final Map<UUID, Long> LAST_RAPID_FIRE = new HashMap<>();

    /** “弹药不足 / 需要先蓄力”提示的刷屏冷却（tick）。 */
    private static final int NEED_RELOAD_NOTICE_INTERVAL = 20;

    /** 上次“弹药不足”提示的 gameTime（按住不放时限流刷屏）。 */
    private static long lastNeedReloadNotice = 0L;

    /** 单个待补发复制箭的发射记录。 */
    private static final class PendingVolley {
        /**
         * Entity type that spawnCopy instantiates for each copy.
         */
        private final EntityType<?> type;
        /**
         * NBT saved from the original projectile at the moment it joined the level; every copy of
         * this entry loads from it.
         */
        private final CompoundTag snapshot;
        /**
         * Dimension of the original shot; if the shooter is elsewhere on a later tick, the whole
         * entry is dropped.
         */
        private final ResourceKey<Level> dimension;
        /**
         * Copies still to fire, starting at 1 or 2; it is decremented before each spawn.
         */
        private int remaining;
        /**
         * Game time at or after which the next copy fires; it moves forward by
         * EXTRA_ARROW_INTERVAL after each copy.
         */
        private long nextTick;

        private PendingVolley(EntityType<?> type, CompoundTag snapshot, ResourceKey<Level> dimension, int remaining, long nextTick) {
            this.type = type;
            this.snapshot = snapshot;
            this.dimension = dimension;
            this.remaining = remaining;
            this.nextTick = nextTick;
        }
    }

    /**
     * Returns 0 when stack is null or m_41619_ is true, otherwise the level EnchantmentHelper
     * reports; callers read 0 as no Volley.
     */
    public static int volleyLevel(ItemStack stack) {
        return stack == null || stack.m_41619_() ? 0 : EnchantmentHelper.m_44843_(HeavyCopperEnchantments.VOLLEY.get(), stack);
    }

    /**
     * Unlike volleyLevel, this calls stack.m_41619_ directly, so it expects a non-null stack.
     */
    public static boolean isVolleyCrossbow(ItemStack stack) {
        return !stack.m_41619_()
                && stack.m_41720_() instanceof CrossbowItem
                && volleyLevel(stack) > 0;
    }

    /**
     * Hands are tried in InteractionHand.values() order, and the first passing stack wins.
     * ItemStack.f_41583_ is the not-found result, which callers detect with m_41619_.
     */
    private static ItemStack findVolleyCrossbow(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (isVolleyCrossbow(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Acts only on the server and only when the source's m_7640_ entity is an AbstractArrow
     * carrying COPY_TAG; every other attack is left untouched.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)
                || !arrow.getPersistentData().m_128471_(COPY_TAG)) {
            return;
        }
        // 复制箭：无敌时间超过 10 tick 时清零，让连发的复制箭都能命中造成伤害。
        LivingEntity target = event.getEntity();
        // Values of 10 or less are kept, so a timer of 20 becomes 0 while a timer of 8 stays 8.
        if (target.f_19802_ > 10) {
            target.f_19802_ = 0;
        }
    }

    /**
     * 乱射等级不允许烟花时：弩未装填、手里拿着烟花右键会被拦截并提示。
     */
    @SubscribeEvent
    public static void onRightClickVolleyFirework(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack crossbow = event.getItemStack();
        if (!(crossbow.m_41720_() instanceof CrossbowItem)) {
            return;
        }
        int lv = volleyLevel(crossbow);
        // Level 0 also returns here, so crossbows without the enchantment are never blocked by
        // this handler.
        if (VolleyEnchantment.allowsFirework(lv) || lv <= 0) {
            // 该等级允许烟花（或无乱射）：不干预
            return;
        }
        if (CrossbowItem.m_40932_(crossbow)) {
            return; // 已装好弹药，交给原版
        }
        if (!holdsSupportedFirework(player)) {
            return; // 没拿着烟花，交给原版
        }
        // The handler runs on both sides, but only the server sends the message, so the player
        // gets it once.
        if (!event.getLevel().m_5776_()) {
            // 服务端提示：该乱射等级不支持烟花
            player.m_5661_(Component.m_237115_("message.heavy_copper.volley_no_firework")
                    .m_130940_(ChatFormatting.RED), true);
        }
        event.setCanceled(true); // 双端都取消，阻止装填烟花
    }

    /** 副手或热键栏里有烟花火箭。 */
    private static boolean holdsSupportedFirework(Player player) {
        // Only the off-hand stack and inventory indices 0 to 8 are checked for Items.f_42688_; any
        // other slot is ignored.
        if (player.m_21120_(InteractionHand.OFF_HAND).m_150930_(Items.f_42688_)) {
            return true;
        }
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < 9; i++) {
            if (inventory.m_8020_(i).m_150930_(Items.f_42688_)) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Entities restored from disk are not new shots, so loading a chunk never queues copies.
        if (event.loadedFromDisk()) {
            return;
        }
        Level level = event.getLevel();
        if (level.m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof Projectile projectile)) {
            return;
        }
        // spawnCopy raises this flag only around its own add call, so a copy joining the level
        // returns here first.
        if (DUPLICATING.get()) {
            return;
        }
        if (!isVolleyCandidate(projectile)) {
            return;
        }
        // This second guard skips a tagged copy that was added outside spawnCopy's DUPLICATING
        // window.
        if (projectile.getPersistentData().m_128471_(COPY_TAG)) {
            return;
        }
        // Only projectiles whose m_19749_ owner is a Player count. The crossbow is looked up in
        // that player's hands at join time.
        if (!(projectile.m_19749_() instanceof Player player)) {
            return;
        }
        ItemStack crossbow = findVolleyCrossbow(player);
        if (crossbow.m_41619_()) {
            return;
        }
        int lv = volleyLevel(crossbow);
        // If the crossbow reports Items.f_42688_ as its load and the level does not allow
        // fireworks, nothing is queued.
        boolean firework = CrossbowItem.m_40871_(crossbow, Items.f_42688_);
        if (firework && !VolleyEnchantment.allowsFirework(lv)) {
            return; // 该等级不允许烟花：不补发
        }
        // Levels map to copy counts as follows: 1 gives 1, 2 gives 2, and 3 or more gives 0
        // because rapid-fire mode handles them. Level 0 cannot reach this line because
        // findVolleyCrossbow requires a positive level.
        int extra = lv >= 3 ? 0 : (lv == 2 ? 2 : (lv == 1 ? 1 : 0)); // 乱射 3 走乱射模式，不补发
        if (extra <= 0) {
            return;
        }
        // Copies rebuild the projectile from this snapshot. For example, a level-2 shot at game
        // time 1000 queues one entry that fires copies at 1008 and 1016 and is then removed.
        CompoundTag snapshot = new CompoundTag();
        projectile.m_20240_(snapshot);
        long now = level.m_46467_();
        // Each shot appends its own entry, so overlapping shots keep separate counters and timers.
        List<PendingVolley> queue = PENDING.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
        queue.add(new PendingVolley(projectile.m_6095_(), snapshot, level.m_46472_(), extra, now + EXTRA_ARROW_INTERVAL));
    }

    /**
     * Accepts every FireworkRocketEntity, any AbstractArrow whose m_36795_ is true, and any other
     * AbstractArrow whose registry path contains "arrow". All other projectiles never queue
     * copies.
     */
    private static boolean isVolleyCandidate(Projectile projectile) {
        // 烟花也走和箭一样的补发队列
        if (projectile instanceof FireworkRocketEntity) {
            return true;
        }
        if (!(projectile instanceof AbstractArrow arrow)) {
            return false;
        }
        if (arrow.m_36795_()) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(arrow.m_6095_());
        return id != null && id.m_135815_().contains("arrow");
    }

    @SubscribeEvent
    public static void onServerPlayerTick(TickEvent.PlayerTickEvent event) {
        // The queue is drained once per tick, in the END phase, and only on the server.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        Level level = player.m_9236_();
        if (level.m_5776_()) {
            return;
        }
        List<PendingVolley> queue = PENDING.get(player.m_20148_());
        if (queue == null || queue.isEmpty()) {
            return;
        }
        long now = level.m_46467_();
        boolean alive = player.m_6084_();
        ResourceKey<Level> dimension = level.m_46472_();
        Iterator<PendingVolley> it = queue.iterator();
        while (it.hasNext()) {
            PendingVolley volley = it.next();
            // A dead shooter or a change of dimension discards the entry instead of delaying it.
            if (!alive || !volley.dimension.equals(dimension)) {
                it.remove();
                continue;
            }
            if (now < volley.nextTick) {
                continue;
            }
            // The counter drops before spawning, so the check below sees the count after this
            // copy. A copy that spawnCopy fails to create still counts as fired.
            volley.remaining--;
            volley.nextTick = now + EXTRA_ARROW_INTERVAL;
            spawnCopy(level, volley, player);
            if (volley.remaining <= 0) {
                it.remove();
            }
        }
        // Removing the empty list stops PENDING from keeping an entry for every player who ever
        // fired.
        if (queue.isEmpty()) {
            PENDING.remove(player.m_20148_());
        }
    }

    /** 乱射模式下手持乱射 3 弩时禁止丢弃物品。 */
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        Player player = event.getPlayer();
        // isVolleyMode returns false for a null player, so such a toss is never cancelled.
        if (event.isCancelable() && isVolleyMode(player) && holdsVolley3Crossbow(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // All three per-UUID stores (PENDING, LAST_RAPID_FIRE, VOLLEY_MODE) are cleared, so none
        // of this state carries into the next login.
        UUID id = event.getEntity().m_20148_();
        PENDING.remove(id);
        LAST_RAPID_FIRE.remove(id);
        VOLLEY_MODE.remove(id); // 避免模式 UUID 常驻内存
    }

    private static void spawnCopy(Level level, PendingVolley volley, Player owner) {
        Entity entity = volley.type.m_20615_(level);
        if (!(entity instanceof Projectile copy)) {
            return;
        }
        // After loading the snapshot, the copy gets a random UUID in place of any UUID carried in
        // from the original's NBT. Its owner is then set to the current player object.
        copy.m_20258_(volley.snapshot.m_6426_());
        copy.m_20084_(UUID.randomUUID());
        copy.m_5602_(owner);
        // 复制箭不可拾取
        if (copy instanceof AbstractArrow arrow) {
            arrow.m_36793_(true);
            arrow.m_36740_(SoundEvents.f_11840_);
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        }
        // The tag is written before the add call, so onEntityJoinLevel can already see it when the
        // copy joins.
        copy.getPersistentData().m_128379_(COPY_TAG, true);
        copy.f_19812_ = true;
        // The flag is raised only around m_7967_ and reset in finally, so an exception there
        // cannot leave later real shots ignored.
        DUPLICATING.set(true);
        boolean added;
        try {
            added = level.m_7967_(copy);
        } finally {
            DUPLICATING.set(false);
        }
        // The sound plays only when m_7967_ reports the copy as added.
        if (added) {
            // 每根复制箭各自一声弦响
            playShotSound(level, copy);
        }
    }

    private static void playShotSound(Level level, Projectile projectile) {
        // Pitch is 0.43 + 1 / (r * 0.5 + 1.8), where r comes from the level random. For example, r
        // = 0.4 gives 0.43 + 1 / 2.0 = 0.93.
        float pitch = 0.43F + 1.0F / (level.m_213780_().m_188501_() * 0.5F + 1.8F);
        level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, pitch);
    }

    // ---------- 乱射模式（连续右键快速射击）---------- //

    /** 已进入乱射模式的玩家。 */
    private static final Set<UUID> VOLLEY_MODE = new HashSet<>();

    /** 物品栏清理扫描的间隔（tick）。 */
    private static final int CLEANUP_INTERVAL = 20;

    public static boolean isVolleyMode(Player player) {
        // Returns false for null, so callers may pass a player that is not yet known.
        return player != null && VOLLEY_MODE.contains(player.m_20148_());
    }

    /**
     * True if either hand holds a CrossbowItem at Volley level 3 or more; charge state is not
     * checked.
     */
    public static boolean holdsVolley3Crossbow(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof CrossbowItem && volleyLevel(stack) >= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turning off always goes through exitVolleyMode with notification. Turning on needs a level-3
     * crossbow in hand, and only the first successful add sends the on message.
     */
    public static void setVolleyMode(ServerPlayer player, boolean on) {
        UUID id = player.m_20148_();
        if (!on) {
            exitVolleyMode(player, true);
            return;
        }
        if (!holdsVolley3Crossbow(player)) {
            return; // 不持有乱射3 弩：静默忽略
        }
        if (!VOLLEY_MODE.add(id)) {
            return; // 已在模式内：不重复进入
        }
        player.m_5661_(Component.m_237115_("message.heavy_copper.volley_mode_on")
                .m_130940_(ChatFormatting.GOLD), true);
    }

    public static void exitVolleyMode(Player player, boolean notify) {
        // Only a real transition out of VOLLEY_MODE clears state, so any copies still queued in
        // PENDING and the cooldown go too.
        if (!VOLLEY_MODE.remove(player.m_20148_())) {
            return; // 原本就不在模式内：防重复退出重复提示
        }
        PENDING.remove(player.m_20148_());
        LAST_RAPID_FIRE.remove(player.m_20148_());
        clearStuckCharge(player);
        if (notify) {
            player.m_5661_(Component.m_237115_("message.heavy_copper.volley_mode_off")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    /**
     * 退出模式时：乱射等级不允许烟花、弩上却装着烟花的，清掉装填状态并提示。
     */
    private static void clearStuckCharge(Player player) {
        // Both hands are checked, and each matching crossbow sends its own message. Removing only
        // the two keys leaves the rest of the tag, such as enchantments, in place.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof CrossbowItem
                    && CrossbowItem.m_40932_(stack)
                    && !VolleyEnchantment.allowsFirework(volleyLevel(stack))
                    && CrossbowItem.m_40871_(stack, Items.f_42688_)) {
                CompoundTag tag = stack.m_41783_();
                // With no tag there is nothing to remove, yet the message is still sent.
                if (tag != null) {
                    tag.m_128473_("ChargedProjectiles");
                    tag.m_128473_("Charged");
                }
                player.m_5661_(Component.m_237115_("message.heavy_copper.volley_charge_cleared")
                        .m_130940_(ChatFormatting.YELLOW), true);
            }
        }
    }

    /**
     * Only the first hand holding a level-3 crossbow decides, because every path after the
     * continue returns. That crossbow must be charged and not loaded with Items.f_42688_. It then
     * fires if m_150110_().f_35937_ is set, if it carries Enchantments.f_44952_, or if findArrow
     * finds any arrow.
     */
    private static boolean canRapidFire(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (!(stack.m_41720_() instanceof CrossbowItem) || volleyLevel(stack) < 3) {
                continue;
            }
            if (!CrossbowItem.m_40932_(stack)) {
                return false; // 未上弦：不连射
            }
            if (CrossbowItem.m_40871_(stack, Items.f_42688_)) {
                return false; // 装的是烟花：不连射
            }
            if (player.m_150110_().f_35937_) {
                return true;
            }
            if (EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0) {
                return true;
            }
            return !findArrow(player).m_41619_();
        }
        return false;
    }

    /** 处理一次点击：冷却到时发射弩上已装填的箭，并从手上或物品栏补装一支（可一直按住不放）。 */
    public static void tryRapidFire(ServerPlayer player) {
        Level level = player.m_9236_();
        // The hand search below uses the same test and order as canRapidFire, so both look at the
        // same crossbow.
        if (level.m_5776_() || !isVolleyMode(player)) {
            return;
        }
        InteractionHand usedHand = null;
        ItemStack crossbow = ItemStack.f_41583_;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof CrossbowItem && volleyLevel(stack) >= 3) {
                crossbow = stack;
                usedHand = hand;
                break;
            }
        }
        if (crossbow.m_41619_() || usedHand == null) {
            return;
        }
        long now = level.m_46467_();
        if (!canRapidFire(player)) {
            // 没有箭且不是创造模式：退出乱射模式；否则提示需要装填
            if (findArrow(player).m_41619_() && !player.m_150110_().f_35937_) {
                exitVolleyMode(player, true);
            } else if (now - lastNeedReloadNotice >= NEED_RELOAD_NOTICE_INTERVAL) {
                lastNeedReloadNotice = now; // 按住不放时限流刷屏
                player.m_5661_(Component.m_237115_("message.heavy_copper.volley_need_reload")
                        .m_130940_(ChatFormatting.YELLOW), true);
            }
            return;
        }
        Long last = LAST_RAPID_FIRE.get(player.m_20148_());
        // The cooldown caps the fire rate whatever the click rate; a shot at 1000 blocks further
        // shots until 1018.
        if (last != null && now - last < RAPID_FIRE_COOLDOWN) {
            return;
        }
        LAST_RAPID_FIRE.put(player.m_20148_(), now);
        // The entry was just stored with the current time, so pruning can never drop the entry for
        // this player.
        pruneCooldowns(now);
        // 发射弩上已装填的箭
        ((CrossbowItem) crossbow.m_41720_()).m_7203_(level, player, usedHand);
        // 补装一支箭（有多重射击时装 3 份；创造/无限不消耗）
        ItemStack ammo = findArrow(player);
        // With no arrow found, the crossbow is left as m_7203_ left it, and the next call's
        // canRapidFire check decides what happens.
        if (!ammo.m_41619_()) {
            boolean infinite = EnchantmentHelper.m_44843_(Enchantments.f_44952_, crossbow) > 0;
            // Even when three entries are loaded, at most one item is ever taken from ammo.
            int projectiles = EnchantmentHelper.m_44843_(Enchantments.f_44959_, crossbow) > 0 ? 3 : 1;
            ItemStack loaded = ammo.m_255036_(1);
            if (!infinite && !player.m_150110_().f_35937_) {
                ammo.m_41774_(1);
            }
            loadArrow(crossbow, loaded, projectiles);
        }
    }

    /**
     * 找一支箭：先找主/副手，再找整个物品栏。
     */
    private static ItemStack findArrow(Player player) {
        // 1) 主/副手里的箭优先
        for (InteractionHand hand : InteractionHand.values()) {
            // Hand stacks are taken before inventory order, then every inventory index from 0 to
            // m_6643_() - 1 is tried.
            ItemStack stack = player.m_21120_(hand);
            if (isArrow(stack)) {
                return stack;
            }
        }
        // 2) 物品栏里的箭
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isArrow(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    private static boolean isArrow(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // ArrowItem subclasses always qualify. Any other item qualifies only if its registry path
        // contains "arrow", whatever its namespace.
        if (stack.m_41720_() instanceof ArrowItem) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && id.m_135815_().contains("arrow");
    }

    /** 把 count 份（至少 1 份）单支箭写入 ChargedProjectiles，并把弩设为已上弦。 */
    private static void loadArrow(ItemStack crossbow, ItemStack arrow, int count) {
        // The existing ChargedProjectiles list is replaced, not appended to, so count 3 always
        // leaves exactly three entries. Each entry is written from its own m_255036_(1) of arrow.
        CompoundTag tag = crossbow.m_41784_();
        ListTag projectiles = new ListTag();
        // Math.max turns a count of 0 or less into a single entry.
        for (int i = 0, n = Math.max(1, count); i < n; i++) {
            CompoundTag ammo = new CompoundTag();
            arrow.m_255036_(1).m_41739_(ammo);
            projectiles.add(ammo);
        }
        tag.m_128365_("ChargedProjectiles", projectiles);
        CrossbowItem.m_40884_(crossbow, true);
    }

    private static void pruneCooldowns(long now) {
        // Pruning waits until the map holds 64 entries, then drops every entry older than 200
        // ticks. At now = 5000, an entry from 4700 goes and one from 4850 stays.
        if (LAST_RAPID_FIRE.size() < 64) {
            return;
        }
        Iterator<Map.Entry<UUID, Long>> it = LAST_RAPID_FIRE.entrySet().iterator();
        while (it.hasNext()) {
            if (now - it.next().getValue() > 200L) {
                it.remove();
            }
        }
    }

    // ---------- 清理：非法的多重射击 / 乱射等级 ---------- //

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // Stacks are fixed at login without waiting for the periodic scan.
        clampPlayerInventory(player);
    }

    @SubscribeEvent
    public static void onPlayerCleanupTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            // 低频扫描：每 CLEANUP_INTERVAL tick 一次，不在每 tick 扫全背包
            if (event.player.m_9236_().m_46467_() % CLEANUP_INTERVAL != 0) {
                return;
            }
            clampPlayerInventory(event.player);
        }
    }

    /**
     * The |= operator does not short-circuit, so every stack is visited even after an earlier
     * change. Main slots, off-hand stacks and the stack from f_36095_.m_142621_() get both passes,
     * while armor gets only the clamp.
     */
    private static void clampPlayerInventory(Player player) {
        boolean changed = false;
        boolean multishotStripped = false;
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            multishotStripped |= stripMultishotIfIllegal(inventory.m_8020_(i));
            changed |= clampStack(inventory.m_8020_(i));
        }
        for (ItemStack armor : inventory.f_35975_) {
            changed |= clampStack(armor);
        }
        for (ItemStack offhand : inventory.f_35976_) {
            multishotStripped |= stripMultishotIfIllegal(offhand);
            changed |= clampStack(offhand);
        }
        multishotStripped |= stripMultishotIfIllegal(player.f_36095_.m_142621_());
        changed |= clampStack(player.f_36095_.m_142621_());
        // A strip counts as a change, and it picks the removed message over the clamped one when
        // both happen in the same scan.
        changed |= multishotStripped;

        if (!changed) {
            return;
        }
        // 修改了物品后广播槽位变化，让客户端同步
        player.f_36095_.m_38946_();
        player.m_5661_(
                Component.m_237115_("message.heavy_copper" + (multishotStripped
                        ? ".volley_multishot_removed" : ".volley_clamped"))
                        .m_130940_(ChatFormatting.YELLOW),
                false);
    }

    /**
     * 乱射等级不允许多重射击的弩：从附魔列表里移除多重射击，其它附魔保留。
     */
    private static boolean stripMultishotIfIllegal(ItemStack stack) {
        // Acts only on crossbows with Volley level 1 or more whose level allowsMultishot rejects,
        // and only when EnchantmentHelper lists Enchantments.f_44959_.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof CrossbowItem)) {
            return false;
        }
        int level = volleyLevel(stack);
        if (level <= 0 || VolleyEnchantment.allowsMultishot(level)) {
            return false; // 无乱射，或该等级允许多重射击
        }
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (!enchantments.containsKey(Enchantments.f_44959_)) {
            return false;
        }
        // Ids are compared as full namespaced strings. The Enchantments list (entries of tag type
        // 10) is rebuilt without every matching entry, so duplicate entries are removed as well.
        String multishotId = ForgeRegistries.ENCHANTMENTS.getKey(Enchantments.f_44959_).toString();
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128437_("Enchantments", 10);
        ListTag filtered = new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (!multishotId.equals(entry.m_128461_("id"))) {
                filtered.add(entry);
            }
        }
        tag.m_128365_("Enchantments", filtered);
        return true;
    }

    /**
     * 乱射等级超过 3 的附魔书或物品下调到 3。
     */
    private static boolean clampStack(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // An Items.f_42690_ stack is edited in its stored list. Any Volley entry with lvl above 3
        // is set to short 3 and the list is written back under StoredEnchantments; a stored 5
        // becomes 3, and a 3 is left untouched.
        if (stack.m_150930_(Items.f_42690_)) {
            ListTag list = EnchantedBookItem.m_41163_(stack);
            String id = HeavyCopperEnchantments.VOLLEY.getId().toString();
            boolean changed = false;
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                if (id.equals(entry.m_128461_("id")) && entry.m_128448_("lvl") > 3) {
                    entry.m_128376_("lvl", (short) 3);
                    changed = true;
                }
            }
            // The list is written back only when a level changed, so untouched stacks keep their
            // tags as they were.
            if (changed) {
                stack.m_41784_().m_128365_("StoredEnchantments", list);
            }
            return changed;
        }
        // Every other stack is read through EnchantmentHelper and rewritten with setLevel.
        int level = EnchantmentHelper.m_44843_(HeavyCopperEnchantments.VOLLEY.get(), stack);
        if (level > 3) {
            // The Volley level is rewritten to 3 through setLevel, the same way mergeEnchants
            // writes levels.
            setLevel(stack, HeavyCopperEnchantments.VOLLEY.get(), 3);
            return true;
        }
        return false;
    }

    // ---------- 兼容：乱射与多重射击、铁砧合并等级上限 ---------- //

    /**
     * 右侧为带乱射的附魔书、合并后乱射超过 3 时，自行计算合并结果（乱射封顶 3）。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAnvilClampVolley(AnvilUpdateEvent event) {
        // Acts only when an Items.f_42690_ stack carrying Volley is on the right and a
        // CrossbowItem or another Items.f_42690_ is on the left.
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (left.m_41619_() || right.m_41619_() || !right.m_150930_(Items.f_42690_)) {
            return;
        }
        Map<Enchantment, Integer> bookEnchants = EnchantmentHelper.m_44831_(right);
        Enchantment volley = HeavyCopperEnchantments.VOLLEY.get();
        int bookLevel = bookEnchants.getOrDefault(volley, 0);
        if (bookLevel <= 0) {
            return;
        }
        boolean leftIsBook = left.m_150930_(Items.f_42690_);
        if (!(left.m_41720_() instanceof CrossbowItem) && !leftIsBook) {
            return;
        }
        int leftLevel = EnchantmentHelper.m_44843_(volley, left);
        // This is the merge rule mergeEnchants applies. Left 2 with book 2 gives 3 and is left
        // alone, while left 3 with book 3 gives 4, so this handler builds the output, which
        // mergeEnchants caps at 3.
        int merged = (leftLevel == bookLevel) ? bookLevel + 1 : Math.max(leftLevel, bookLevel);
        if (merged <= 3) {
            return; // 合并结果未超 3：不干预
        }
        event.setOutput(mergeEnchants(left, bookEnchants));
        // A cost already set is kept, otherwise it is raised to 1, and one item of the right stack
        // is consumed.
        event.setCost(Math.max(1, event.getCost()));
        event.setMaterialCost(1);
    }

    /**
     * 弩在铁砧上的附魔合并：
     * - 左侧已有多重射击且合并后乱射 >2：禁止合成；
     * - 右侧有多重射击：仅在乱射等级允许多重射击时合并；
     * - 否则右侧有乱射允许的弓类附魔，或右侧有乱射且左侧乱射 ≥3 时合并。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAnvilMultishotCompat(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        // Only a CrossbowItem on the left with at least one enchantment on the right is handled.
        if (left.m_41619_() || right.m_41619_() || !(left.m_41720_() instanceof CrossbowItem)) {
            return;
        }
        Map<Enchantment, Integer> rightEnchants = EnchantmentHelper.m_44831_(right);
        if (rightEnchants.isEmpty()) {
            return;
        }
        int volleyLevel = volleyLevel(left);
        int bookVolley = rightEnchants.getOrDefault(HeavyCopperEnchantments.VOLLEY.get(), 0);
        int mergedVolley;
        if (bookVolley <= 0) {
            mergedVolley = volleyLevel;
        } else {
            // For example, left 2 with right 2 gives 3, and left 1 with right 3 gives 3.
            mergedVolley = (volleyLevel == bookVolley) ? bookVolley + 1 : Math.max(volleyLevel, bookVolley);
        }
        int leftMultishot = EnchantmentHelper.m_44843_(Enchantments.f_44959_, left);
        // 已有多重射击且合并后乱射超过 2：给出空结果并取消事件，原版合并不再进行
        if (leftMultishot > 0 && mergedVolley > 2) {
            event.setCanceled(true);
            event.setOutput(ItemStack.f_41583_);
            event.setCost(0);
            event.setMaterialCost(0);
            return;
        }
        // && binds tighter than ||. With f_44959_ on the right, only allowsMultishot on the left's
        // current level decides. Otherwise an allowed bow enchantment, or Volley on the right with
        // the left already at 3 or more, qualifies.
        boolean compatible = rightEnchants.containsKey(Enchantments.f_44959_)
                ? VolleyEnchantment.allowsMultishot(volleyLevel)
                : hasCompatibleStandardBookEnchant(rightEnchants, left)
                || rightEnchants.containsKey(HeavyCopperEnchantments.VOLLEY.get()) && volleyLevel >= 3;
        // Incompatible inputs leave the event untouched, keeping any output set earlier.
        if (!compatible) {
            return;
        }
        event.setOutput(mergeEnchants(left, rightEnchants));
        event.setCost(Math.max(1, event.getCost()));
        event.setMaterialCost(1);
    }

    /**
     * 手工合并附魔：同级 +1，否则取较高者；乱射封顶 3，其他附魔按其 getMaxLevel 封顶。
     */
    private static ItemStack mergeEnchants(ItemStack left, Map<Enchantment, Integer> rightEnchants) {
        // For each right-side enchantment, equal levels give one more and otherwise the higher
        // level wins; the result is capped at 3 for Volley or at m_6586_ for others, so Volley 3
        // with 3 gives 4, then 3.
        ItemStack output = left.m_41777_();
        boolean onlyOneEnchant = rightEnchants.size() == 1;
        for (Map.Entry<Enchantment, Integer> entry : rightEnchants.entrySet()) {
            Enchantment enchantment = entry.getKey();
            // Null keys are skipped.
            if (enchantment == null) {
                continue;
            }
            int rightSide = entry.getValue();
            int current = EnchantmentHelper.m_44843_(enchantment, output);
            int level = (current == rightSide) ? rightSide + 1 : Math.max(rightSide, current);
            level = enchantment == HeavyCopperEnchantments.VOLLEY.get() ? Math.min(level, 3) : Math.min(level, enchantment.m_6586_());
            // A capped level of 0 or below is never written.
            if (level <= 0) {
                continue;
            }
            // Checks use the output as it grows, so an enchantment applied earlier in this loop
            // can block a later one.
            if ((enchantment.m_6081_(output) || VolleyEnchantment.allowsBowEnchant(enchantment, output))
                    && compatibleWithExisting(enchantment, output)) {
                setLevel(output, enchantment, level);
            }
        }
        return output;
    }

    /** 经附魔表改写等级（m_41663_ 只会在列表后追加一条，读到的仍是旧等级）。 */
    private static void setLevel(ItemStack stack, Enchantment enchantment, int level) {
        // Reading the whole map, replacing one entry and writing it back through m_44865_ keeps
        // one entry per enchantment; other enchantments keep their levels.
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        enchantments.put(enchantment, level);
        EnchantmentHelper.m_44865_(enchantments, stack);
    }

    /** 新附魔与物品已有附魔（排除自身）互相兼容；乱射等级允许时多重射击不受冲突限制。 */
    private static boolean compatibleWithExisting(Enchantment enchantment, ItemStack stack) {
        // The Volley level is read once before the loop. Any existing enchantment that the new one
        // is not m_44695_-compatible with rejects it. The exception is Enchantments.f_44959_,
        // which passes every conflict when allowsMultishot accepts that level. The enchantment
        // itself is skipped, so re-levelling it is allowed.
        int volleyLevel = volleyLevel(stack);
        for (Enchantment existing : EnchantmentHelper.m_44831_(stack).keySet()) {
            if (existing == null || existing == enchantment) {
                continue;
            }
            if (enchantment.m_44695_(existing)) {
                continue;
            }
            if (enchantment == Enchantments.f_44959_ && VolleyEnchantment.allowsMultishot(volleyLevel)) {
                continue; // 乱射等级允许多重射击
            }
            return false;
        }
        return true;
    }

    /** 附魔中有乱射弩允许的弓类附魔。 */
    private static boolean hasCompatibleStandardBookEnchant(Map<Enchantment, Integer> enchants, ItemStack crossbow) {
        // Returns true at the first non-null key that passes allowsBowEnchant for this crossbow.
        for (Enchantment enchantment : enchants.keySet()) {
            if (enchantment != null && VolleyEnchantment.allowsBowEnchant(enchantment, crossbow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 每 tick 检查打开的铁砧结果槽：乱射等级超过 3 时（无论来源）下调到 3。
     */
    @SubscribeEvent
    public static void onAnvilResultSlotClamp(TickEvent.PlayerTickEvent event) {
        // Runs each END tick on the server for a player whose f_36096_ menu is an AnvilMenu, so it
        // also catches outputs written after the anvil handlers above.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.player.f_36096_ instanceof AnvilMenu menu)) {
            return;
        }
        ItemStack result = menu.m_38853_(2).m_7993_();
        if (result.m_41619_()) {
            return;
        }
        Enchantment volley = HeavyCopperEnchantments.VOLLEY.get();
        if (EnchantmentHelper.m_44843_(volley, result) <= 3) {
            return;
        }
        // Slot 2 receives a new stack with Volley set to 3; the stack read from the slot is not
        // edited.
        ItemStack clamped = result.m_41777_();
        setLevel(clamped, volley, 3);
        menu.m_38853_(2).m_5852_(clamped);
        menu.m_38853_(2).m_6654_();
    }
}
