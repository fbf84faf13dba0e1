/*
 * Forge event handlers for heavy copper gear; every handler is static and the only shared state is
 * in the static maps, sets and counters. The anvil and smithing handlers decide which needle,
 * upgrade or enchantment results a recipe may give, and block netherite results for upgraded
 * bases. The combat handlers add bonus damage and lightning for heavy copper weapons, and send
 * lightning-tagged damage from charged armor on to nearby monsters. The per-player tick handlers
 * refund hidden durability, roll needle strikes and ring the bell whenever isNight changes its
 * answer. The tooltip and client tick handlers work as a pair: each tooltip event restarts a
 * two-tick countdown, and when it runs out the hover session ends and a ClearNotice message is
 * sent once per item ID.
 */
package com.fenvoro.heavycopper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event handlers for heavy copper gear. The smithing notice cooldown is kept per player; the hidden
 * durability and lightning needle checks follow the level's game time.
 */
public final class HeavyCopperEvents {
    /**
     * Half-size of the growth applied to the player's bounding box in onLivingAttack, so monsters
     * up to about 24 blocks away on each axis receive the redirected damage.
     */
    private static final double LIGHTNING_TRANSFER_RADIUS = 24.0D;
    /**
     * Factor applied in onLivingHurt when vanillaWouldCrit is false. For example, 8 damage becomes
     * 12.
     */
    private static final float CRIT_MULTIPLIER = 1.5F;
    /**
     * Minimum size of the right-hand ingot stack for the anvil upgrade, and also how many ingots
     * that upgrade consumes.
     */
    private static final int UPGRADE_INGOTS = 3;

    private HeavyCopperEvents() {
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        // If either slot fails the m_41619_ check, the handler leaves the event alone and no
        // output is set.
        if (left.m_41619_() || right.m_41619_()) {
            return;
        }

        // All recipes below apply only while the player's f_36096_ menu is a HeavyCopperAnvilMenu,
        // so other anvil menus keep their normal behaviour.
        if (!(event.getPlayer().f_36096_ instanceof HeavyCopperAnvilMenu)) {
            return;
        }

        // The needle branch is checked first, so a helmet with a needle on the right always goes
        // down this path, even when the helmet would also pass isUpgradable.
        if (left.m_41720_() instanceof ArmorItem armor
                && armor.m_266204_() == ArmorItem.Type.HELMET
                && right.m_150930_(HeavyCopperItems.LIGHTNING_NEEDLE.get())) {
            ItemStack output = left.m_41777_();
            CompoundTag tag = output.m_41784_();
            // NEEDLE_USES is the full charge. consumeNeedle removes one per strike and clears the
            // data when it reaches zero.
            tag.m_128405_(HeavyCopperItems.NEEDLE_USES_TAG, HeavyCopperItems.NEEDLE_USES);
            event.setOutput(output);
            event.setMaterialCost(1);
            event.setCost(5);
            return;
        }

        // Netherite gear can be upgraded only with the template. The return stays outside the
        // inner if, so ingots or any other right-hand item give no output for netherite gear
        // instead of falling through to the ingot branch below.
        if (HeavyCopperUpgrade.isUpgradable(left) && isNetheriteGear(left)) {
            if (right.m_150930_(HeavyCopperItems.UPGRADE_TEMPLATE.get())) {
                event.setOutput(HeavyCopperUpgrade.createUpgraded(left));
                event.setMaterialCost(1);
                event.setCost(8);
            }
            return;
        }

        // Example: with 5 ingots on the right, 5 >= 3 passes and setMaterialCost takes 3, leaving
        // 2. With 2 ingots, no output is set.
        if (HeavyCopperUpgrade.isUpgradable(left)
                && right.m_150930_(HeavyCopperItems.HEAVY_COPPER_INGOT.get())
                && right.m_41613_() >= UPGRADE_INGOTS) {
            event.setOutput(HeavyCopperUpgrade.createUpgraded(left));
            event.setMaterialCost(UPGRADE_INGOTS);
            event.setCost(3);
            return;
        }

        // Only upgraded items can take the enchantment that hasChanneling tests, and only from an
        // Items.f_42690_ stack on the right.
        if (HeavyCopperUpgrade.isUpgraded(left) && right.m_150930_(Items.f_42690_)) {
            int bookLevel = EnchantmentHelper.m_44831_(right)
                    .getOrDefault(Enchantments.f_44958_, 0);
            int current = EnchantmentHelper.m_44843_(Enchantments.f_44958_, left);
            // Level 1 is added only when the book carries the enchantment and the left item does
            // not have it yet. A higher book level still gives level 1, and an item that already
            // has it gets no output.
            if (bookLevel > 0 && current <= 0) {
                ItemStack output = left.m_41777_();
                output.m_41663_(Enchantments.f_44958_, 1);
                event.setOutput(output);
                event.setMaterialCost(1);
                event.setCost(4);
            }
        }
    }

    @SubscribeEvent
    public static void onSmithingGuard(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        // Each player's cooldown counts down before the menu check, so it keeps running while no
        // smithing menu is open.
        UUID id = event.player.m_20148_();
        int smithingNoticeCooldown = SMITHING_NOTICE_COOLDOWN.getOrDefault(id, 0);
        // The local value is decremented together with the map entry, so the check below sees the
        // updated count. Entries are created only by the notice below and are never removed.
        if (smithingNoticeCooldown > 0) SMITHING_NOTICE_COOLDOWN.put(id, --smithingNoticeCooldown);
        if (!(event.player.f_36096_ instanceof SmithingMenu menu)) {
            return;
        }
        // Slot 1 is read as the base and slot 3 as the result of the smithing menu.
        ItemStack base = menu.m_38853_(1).m_7993_();
        ItemStack result = menu.m_38853_(3).m_7993_();
        if (base.m_41619_() || result.m_41619_()) {
            return;
        }
        if (HeavyCopperUpgrade.isUpgraded(base) && isNetheriteGear(result)) {
            // The result slot is emptied every tick while an upgraded base would turn into
            // netherite gear, which keeps that result from being taken.
            menu.m_38853_(3).m_5852_(ItemStack.f_41583_);
            if (smithingNoticeCooldown <= 0) {
                event.player.m_5661_(
                        Component.m_237115_("message.heavy_copper.cannot_netherite"), true);
                // The notice is shown at most once per 60 runs of this handler for that player,
                // even though the slot is cleared on every tick.
                SMITHING_NOTICE_COOLDOWN.put(id, 60);
            }
        }
    }

    /**
     * Armor is matched by its material and tiered items by their tier. Anything else, including an
     * empty stack, counts as non-netherite.
     */
    private static boolean isNetheriteGear(ItemStack stack) {
        if (stack.m_41720_() instanceof ArmorItem armor) {
            return armor.m_40401_() == ArmorMaterials.NETHERITE;
        }
        Item item = stack.m_41720_();
        if (item instanceof TieredItem tiered) {
            return tiered.m_43314_() == Tiers.NETHERITE;
        }
        return false;
    }

    private static final Map<UUID, Integer> SMITHING_NOTICE_COOLDOWN = new HashMap<>();

    /**
     * Any tiered item in the copper tier counts, not only swords and axes. Upgraded items count
     * only when isMeleeWeapon also holds.
     */
    private static boolean isHeavyCopperTool(ItemStack stack) {
        if (stack.m_41720_() instanceof TieredItem tiered
                && tiered.m_43314_() == HeavyCopperItems.CopperTier.INSTANCE) {
            return true;
        }
        return HeavyCopperUpgrade.isUpgraded(stack) && isMeleeWeapon(stack);
    }

    private static boolean isMeleeWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof AxeItem;
    }

    private static boolean isRangedWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem;
    }

    /**
     * Copper armor always counts. Other armor counts only once HeavyCopperUpgrade marks it as
     * upgraded.
     */
    private static boolean isHeavyCopperArmor(ItemStack stack) {
        if (stack.m_41720_() instanceof HeavyCopperItems.CopperArmor) {
            return true;
        }
        return HeavyCopperUpgrade.isUpgraded(stack) && stack.m_41720_() instanceof ArmorItem;
    }

    private static boolean hasChanneling(ItemStack stack) {
        // The m_41619_ check comes first, so a stack that passes it returns false before the
        // enchantment level is read.
        return !stack.m_41619_() && EnchantmentHelper.m_44843_(Enchantments.f_44958_, stack) > 0;
    }

    /** 原版暴击需要下落+非攀爬+非水中+非失明+非坐骑+非疾跑，我们只在原版没判定暴击时追加 */
    private static boolean vanillaWouldCrit(Player player) {
        // All seven conditions must hold. If any one fails, the extra multiplier in onLivingHurt
        // is applied instead.
        return player.f_19789_ > 0.0F
                && !player.m_20096_()
                && !player.m_6147_()
                && !player.m_20069_()
                && !player.m_21023_(MobEffects.f_19610_)
                && !player.m_20159_()
                && !player.m_20142_();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        var player = event.player;
        // The method returns on the first stack that is not CopperArmor, so the effect is given
        // only when every stack from m_6168_ is CopperArmor.
        for (ItemStack stack : player.m_6168_()) {
            if (!(stack.m_41720_() instanceof HeavyCopperItems.CopperArmor)) {
                return;
            }
        }
        MobEffectInstance current =
                player.m_21124_(MobEffects.f_19597_);
        // The effect is added only while none is active. It then runs for 60 ticks before this
        // check can add it again, rather than being refreshed on every tick.
        if (current == null) {
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    60, 0, false, false, true));
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }
        var direct = event.getSource().m_7640_();
        // A hit counts as melee when the direct source is the player, and as ranged when it is an
        // arrow. Other indirect damage from a player gets no bonus.
        boolean melee = direct == player;
        boolean arrow = direct instanceof AbstractArrow;
        if (!melee && !arrow) {
            return;
        }

        ItemStack held = player.m_21205_();
        boolean heavyCopperTool = isHeavyCopperTool(held);
        // The main-hand item is read when the damage lands, so for an arrow it is whatever the
        // player holds at that moment. It must be a bow or crossbow for the ranged case.
        boolean upgradedWeapon = HeavyCopperUpgrade.isUpgraded(held)
                && (melee ? isMeleeWeapon(held) : isRangedWeapon(held));
        if (!heavyCopperTool && !upgradedWeapon) {
            return;
        }

        var target = event.getEntity();
        var level = player.m_9236_();

        // The bonus is applied only when vanillaWouldCrit is false, so it does not stack with the
        // crit that vanillaWouldCrit describes.
        if (!vanillaWouldCrit(player)) {
            event.setAmount(event.getAmount() * CRIT_MULTIPLIER);
            if (level instanceof ServerLevel serverLevel) {
                // Eight particles are spawned at half the target's height. They appear only for a
                // ServerLevel, while the damage change applies on either side.
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                        8, 0.2D, 0.2D, 0.2D, 0.1D);
            }
        }

        // Lightning needs channeling on the held item and both level checks to pass at the
        // target's position. strikeLightning itself returns early when m_5776_ is true.
        if (hasChanneling(held) && level.m_46470_() && level.m_45527_(target.m_20183_())) {
            strikeLightning(level, target);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Only damage whose source is in DamageTypeTags.f_268725_ is redirected.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268725_)) {
            return;
        }
        boolean charged = false;
        for (ItemStack stack : player.m_6168_()) {
            // One worn piece of heavy copper armor with channeling is enough, and the loop stops
            // at the first match.
            if (isHeavyCopperArmor(stack) && hasChanneling(stack)) {
                charged = true;
                break;
            }
        }
        if (!charged) {
            return;
        }

        // The attack is cancelled on every level, but the damage is redirected only in a
        // ServerLevel. Elsewhere the method returns right after the two calls on the player.
        event.setCanceled(true);
        player.m_20095_();
        player.m_7311_(0);
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        List<Monster> targets = serverLevel.m_45976_(
                Monster.class,
                player.m_20191_().m_82400_(LIGHTNING_TRANSFER_RADIUS)
        );
        for (Monster monster : targets) {
            // Each monster in range takes the full original amount, so the total damage grows with
            // the number of monsters found. An empty list redirects nothing, and the log reports
            // 0.
            monster.m_6469_(player.m_269291_().m_269548_(), event.getAmount());
        }
        HeavyCopper.LOGGER.info("[重铜] 雷电伤害 {} 已转移给 {} 个敌对生物", event.getAmount(), targets.size());
    }

    // ---------- 重铜铁砧：手持重铜锭右键修复 ----------

    @SubscribeEvent
    public static void onRightClickAnvil(PlayerInteractEvent.RightClickBlock event) {
        var level = event.getLevel();
        var pos = event.getPos();
        var state = level.m_8055_(pos);
        // Every other block, or any held item other than a heavy copper ingot, returns without
        // touching the event, so normal right-click behaviour continues.
        if (!HeavyCopperAnvilBlock.isHeavyCopperAnvil(state)) {
            return;
        }
        ItemStack held = event.getItemStack();
        if (!held.m_150930_(HeavyCopperItems.HEAVY_COPPER_INGOT.get())) {
            return;
        }
        Player player = event.getEntity();
        BlockState repaired = HeavyCopperAnvilBlock.repaired(state);
        // A null repaired state means the anvil has nothing left to repair. The player is told so,
        // and the event is still cancelled below.
        if (repaired == null) {
            if (!level.m_5776_()) {
                player.m_5661_(
                        Component.m_237115_("message.heavy_copper.anvil_full"), true);
            }
        } else if (held.m_41613_() < ANVIL_REPAIR_INGOTS) {
            if (!level.m_5776_()) {
                player.m_5661_(
                        Component.m_237110_("message.heavy_copper.anvil_need_ingots", ANVIL_REPAIR_INGOTS), true);
            }
        } else if (!level.m_5776_()) {
            held.m_41774_(ANVIL_REPAIR_INGOTS);
            level.m_7731_(pos, repaired, 3);
            level.m_5594_(null, pos, SoundEvents.f_11669_, SoundSource.BLOCKS, 1.0F, 1.0F);
            player.m_5661_(
                    Component.m_237110_("message.heavy_copper.anvil_repaired", ANVIL_REPAIR_INGOTS), true);
        }
        // Cancellation happens in all three outcomes, including a full anvil or too few ingots, so
        // the anvil's own use action never runs while a heavy copper ingot is held.
        event.setCancellationResult(InteractionResult.m_19078_(level.m_5776_()));
        event.setCanceled(true);
    }
    /**
     * Example: holding 20 ingots leaves 5 after a repair. Holding 14 only shows the need-ingots
     * message.
     */
    private static final int ANVIL_REPAIR_INGOTS = 15;

    // ---------- 升级说明提示 ----------
    private static final Set<ItemStack> NOTICE_SHOWN = Collections.newSetFromMap(new IdentityHashMap<>());
    // 已通知过服务端移除本标签的物品 ID（防重复发包）
    private static final Set<String> NOTICE_SENT = new HashSet<>();
    // 当前鼠标悬停显示的物品
    private static ItemStack noticeSession = ItemStack.f_41583_;
    // 客户端倒计时：搬走后 2 tick 没再更新才真正发包移除
    private static int tooltipTicks = 0;

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Each tooltip event resets the countdown to 2. onClientTick ends the session only after
        // two client ticks pass with no tooltip event.
        tooltipTicks = 2;
        ItemStack stack = event.getItemStack();
        // This is called before the other lines are added, so it searches only the lines already
        // in the tooltip for the volley name.
        addVolleyLevelDescription(event, stack);
        if (stack.m_150930_(HeavyCopperItems.SELF_DISCIPLINED_BELL.get())) {
            var level = Minecraft.m_91087_().f_91073_;
            boolean night = level != null && isNight(level.m_46468_());
            event.getToolTip().add(Component.m_237110_("tooltip.heavy_copper.current_time",
                    Component.m_237115_("tooltip.heavy_copper" + (night ? ".night" : ".morning")))
                    .m_130940_(ChatFormatting.GRAY));
        }
        if (HeavyCopperItems.hasNeedle(stack)) {
            event.getToolTip().add(Component.m_237115_("tooltip.heavy_copper.high_voltage").m_130940_(ChatFormatting.AQUA));
        }
        if (HeavyCopperItems.isHeavyCopperAnvil(stack)) {
            event.getToolTip().add(Component.m_237115_("tooltip.heavy_copper.anvil_usage")
                    .m_130940_(ChatFormatting.GRAY));
        }
        // 直接移到另一物品：结束旧会话
        if (noticeSession != stack) endNoticeSession();
        // endNoticeSession runs before this check, so hovering an item with no notice also closes
        // the previous session.
        if (!HeavyCopperUpgrade.hasNotice(stack)) return;
        // 同一物品会话：始终显示
        if (noticeSession == stack) {
            event.getToolTip().add(noticeLine());
            return;
        }
        // 防止重复显示：已显示过则跳过
        if (NOTICE_SHOWN.contains(stack)) {
            return;
        }
        event.getToolTip().add(noticeLine());
        NOTICE_SHOWN.add(stack);
        noticeSession = stack;
    }

    private static void addVolleyLevelDescription(ItemTooltipEvent event, ItemStack stack) {
        if (stack.m_41619_()) return;
        Enchantment volley = HeavyCopperEnchantments.VOLLEY.get();
        int level = EnchantmentHelper.m_44843_(volley, stack);
        if (level <= 0) return;
        // Example: level 2 reads the key enchantment.heavy_copper.volley.desc.2. An empty
        // translation stops the method, so nothing is appended.
        String suffix = Component.m_237115_("enchantment.heavy_copper.volley.desc." + level).getString();
        if (suffix.isEmpty()) return;
        String localizedName = Component.m_237115_("enchantment.heavy_copper.volley").getString();
        List<Component> lines = event.getToolTip();
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i).getString();
            // The first line that starts with the localized enchantment name and does not contain
            // .desc is the one that gets edited.
            if (text.startsWith(localizedName) && !text.contains(".desc")) {
                // Tooltip events repeat while the item is hovered, so this check stops the
                // description from being appended a second time.
                if (text.contains(suffix)) {
                    return;
                }
                lines.set(i, lines.get(i).m_6881_().m_130946_(" ")
                        .m_7220_(Component.m_237115_("enchantment.heavy_copper.volley.desc." + level)));
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Example: a tooltip sets 2. The next tick lowers it to 1 and returns, and the tick after
        // lowers it to 0 and ends the session. At 0 nothing happens until another tooltip arrives.
        if (tooltipTicks > 0) {
            tooltipTicks--;
            if (tooltipTicks > 0) return;
            // 已经 2 tick 没刷新，真-搬走了
            endNoticeSession();
        }
    }

    // 结束悬停会话，每个 ID 只通知服务端移除一次
    private static void endNoticeSession() {
        // The session is cleared before any early return, so each call leaves noticeSession reset
        // even when nothing is sent.
        ItemStack finished = noticeSession;
        noticeSession = ItemStack.f_41583_;
        if (finished.m_41619_()) return;
        String id = HeavyCopperUpgrade.getId(finished);
        // NOTICE_SENT.add returns false for an ID seen before, so each ID is sent to the server at
        // most once. The set is never cleared.
        if (id.isEmpty() || !NOTICE_SENT.add(id)) return;
        HeavyCopperNetwork.CHANNEL.sendToServer(
                new HeavyCopperNetwork.ClearNotice(id));
    }

    private static Component noticeLine() {
        return Component.m_237115_("tooltip.heavy_copper.notice");
    }

    // ---------- 隐藏耐久度 ----------

    @SubscribeEvent
    public static void onHiddenDurability(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        // Checks each player's inventory slots every 10 ticks of game time, not every tick.
        if (event.player.m_9236_().m_46467_() % 10 != 0) {
            return;
        }
        var player = event.player;
        // The indexed slots and the two stack lists f_35975_ and f_35976_ are all passed to
        // refundHiddenDurability.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            refundHiddenDurability(player.m_150109_().m_8020_(i));
        }
        for (ItemStack stack : player.m_150109_().f_35975_) {
            refundHiddenDurability(stack);
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            refundHiddenDurability(stack);
        }
    }

    private static void refundHiddenDurability(ItemStack stack) {
        if (stack.m_41619_() || !HeavyCopperUpgrade.hasDurabilityPool(stack)) {
            return;
        }
        var tag = stack.m_41783_();
        // DURABILITY_POOL caps the refund in total, and DURABILITY_USED records how much of that
        // cap is gone. LAST_DAMAGE is the value of damage at the previous scan.
        int pool = tag.m_128451_(HeavyCopperUpgrade.DURABILITY_POOL);
        int used = tag.m_128451_(HeavyCopperUpgrade.DURABILITY_USED);
        int lastDamage = tag.m_128451_(HeavyCopperUpgrade.LAST_DAMAGE);
        int damage = stack.m_41773_();
        // Example: pool 100, used 90, lastDamage 20, damage 35. Then lost is 15, the refund is
        // min(15, 10) = 10, damage is set to 25 and used becomes 100. After that, further losses
        // are no longer refunded.
        if (damage > lastDamage) {
            int lost = damage - lastDamage;
            int refund = Math.min(lost, pool - used);
            if (refund > 0) {
                stack.m_41721_(damage - refund);
                tag.m_128405_(HeavyCopperUpgrade.DURABILITY_USED, used + refund);
            }
        }
        // LAST_DAMAGE is written on every scan, even when nothing was lost, so a drop in damage
        // from elsewhere becomes the new baseline instead of adding to a later refund.
        tag.m_128405_(HeavyCopperUpgrade.LAST_DAMAGE, stack.m_41773_());
    }

    // ---------- 避雷针 ----------

    private static final int NEEDLE_CHECK_INTERVAL = 600;
    /**
     * Chance per roll when m_46470_ is false.
     */
    private static final float NEEDLE_CHANCE_CLEAR = 0.1F;
    /**
     * Chance per roll when m_46470_ is true.
     */
    private static final float NEEDLE_CHANCE_STORM = 0.5F;

    @SubscribeEvent
    public static void onNeedleStrike(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        // Each player rolls once every 600 ticks of game time. Each roll succeeds with a chance of
        // 0.5 or 0.1, depending on the level check.
        if (event.player.m_9236_().m_46467_() % NEEDLE_CHECK_INTERVAL != 0) {
            return;
        }
        var player = event.player;
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        if (!HeavyCopperItems.hasNeedle(helmet)) {
            return;
        }
        var level = player.m_9236_();
        // No roll happens unless the level check at the player's position passes.
        if (!level.m_45527_(player.m_20183_())) {
            return;
        }
        float chance = level.m_46470_() ? NEEDLE_CHANCE_STORM : NEEDLE_CHANCE_CLEAR;
        // A strike happens only when the roll is below the chance. Example: with a chance of 0.1,
        // a roll of 0.05 strikes and a roll of 0.3 does not.
        if (player.m_217043_().m_188501_() >= chance) {
            return;
        }
        strikeLightning(level, player);
        consumeNeedle(player, helmet);
    }

    private static void consumeNeedle(Player player, ItemStack helmet) {
        var tag = helmet.m_41784_();
        // Example: with 1 use stored, uses becomes 0, so the data is removed. A missing tag entry
        // reads as 0 here, which also gives at most 0 and removes the data.
        int uses = tag.m_128451_(HeavyCopperItems.NEEDLE_USES_TAG) - 1;
        if (uses > 0) {
            tag.m_128405_(HeavyCopperItems.NEEDLE_USES_TAG, uses);
            return;
        }
        // 用尽：完全清除避雷针数据
        tag.m_128473_(HeavyCopperItems.NEEDLE_USES_TAG);
        // CustomModelData is removed along with the use count. The tag itself is dropped only when
        // nothing else is left in it.
        tag.m_128473_("CustomModelData");
        if (tag.m_128456_()) {
            helmet.m_41751_(null);
        }
        player.m_5661_(Component.m_237115_("message.heavy_copper.needle_broken"), true);
    }

    // ---------- 自律之钟 ----------

    private static final Map<UUID, Boolean> BELL_NIGHT = new HashMap<>();
    /**
     * Rings still to play for each player, 3 for night and 2 for morning. There is an entry only
     * while ringing is pending.
     */
    private static final Map<UUID, Integer> BELL_RINGS = new HashMap<>();
    /**
     * Ticks until each player's next ring. It is reset to 20 after each ring.
     */
    private static final Map<UUID, Integer> BELL_TIMER = new HashMap<>();

    @SubscribeEvent
    public static void onBellTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        var player = event.player;
        UUID id = player.m_20148_();
        // While rings are pending, this branch returns before any night tracking, so BELL_NIGHT is
        // not updated until the rings finish.
        Integer left = BELL_RINGS.get(id);
        if (left != null) {
            // Example for night: rings 3 and timer 1. The first tick gives timer 0, so it rings
            // and sets timer 20 with 2 rings left. Rings follow every 20 ticks, so three rings
            // come at ticks 1, 21 and 41, and then both entries are removed.
            int timer = BELL_TIMER.getOrDefault(id, 0) - 1;
            if (timer <= 0) {
                player.m_6330_(SoundEvents.f_11699_, SoundSource.PLAYERS, 1.4F, 1.0F);
                BELL_TIMER.put(id, 20);
                left--;
            } else {
                BELL_TIMER.put(id, timer);
            }
            if (left <= 0) {
                BELL_RINGS.remove(id);
                BELL_TIMER.remove(id);
            } else {
                BELL_RINGS.put(id, left);
            }
            return;
        }
        if (!hasBell(player)) {
            // The stored state is dropped when the player has no bell, so picking one up later
            // only records the current state and does not ring at once.
            BELL_NIGHT.remove(id);
            return;
        }
        var level = player.m_9236_();
        boolean night = isNight(level.m_46468_());
        Boolean last = BELL_NIGHT.put(id, night);
        // A ring sequence starts only when a previous state exists and differs from the current
        // one, so the very first check never rings.
        if (last != null && last != night) {
            BELL_RINGS.put(id, night ? 3 : 2);
            BELL_TIMER.put(id, 1);
            player.m_6330_(SoundEvents.f_11700_, SoundSource.PLAYERS, 1.2F, 1.0F);
        }
    }

    public static boolean isNight(long dayTime) {
        // Example: a dayTime of 37000 gives 13000, which counts as night. 23000 gives morning. A
        // negative dayTime gives a negative remainder, so it is never night.
        long time = dayTime % 24000L;
        return time >= 13000L && time < 23000L;
    }

    private static boolean hasBell(Player player) {
        // The bell is found in the indexed slots or in either of the stack lists f_35975_ and
        // f_35976_, the same three groups onHiddenDurability scans.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (isBell(player.m_150109_().m_8020_(i))) {
                return true;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35975_) {
            if (isBell(stack)) {
                return true;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (isBell(stack)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBell(ItemStack stack) {
        // Both the self-disciplined bell and Items.f_42777_ count as a bell.
        return stack.m_150930_(HeavyCopperItems.SELF_DISCIPLINED_BELL.get()) || stack.m_150930_(Items.f_42777_);
    }

    // ---------- 工具方法 ----------

    private static void strikeLightning(Level level, LivingEntity target) {
        if (level.m_5776_()) {
            return;
        }
        var bolt = EntityType.f_20465_.m_20615_(level);
        // If the entity type gives null, nothing is spawned.
        if (bolt == null) {
            return;
        }
        // The bolt is placed at the target's coordinates and then added to the level.
        bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        level.m_7967_(bolt);
    }
}
