/*
 * Exercises the heavy copper anvil through a shared TestGame. Each test places an anvil state at P
 * and drives it as a player would: using an item on the block, filling AnvilMenu or SmithingMenu
 * slots, clicking the result slot and ticking. It then checks the result's upgrade tags, the level
 * cost, the leftover ingots, the anvil's wear stage and the events, sounds and chat messages the
 * test world records. The last test calls HeavyCopperUpgrade and the anvil state helpers directly,
 * without a menu.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.HeavyCopperAnvilBlock.*;
import static com.fenvoro.heavycopper.HeavyCopperItems.*;
import static com.fenvoro.heavycopper.HeavyCopperUpgrade.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.item.Items.*;
import static net.minecraft.world.item.enchantment.Enchantments.f_44958_;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

class AnvilUpgradeTest {
    static final BlockPos P = new BlockPos(0, 63, 2);
    static final BlockHitResult HIT = new BlockHitResult(P, UP);
    final TestGame t = new TestGame();
    final ServerLevel lv = t.game.overworld;
    final List<String> ev = lv.events;

    static ItemStack s(Item i) { return new ItemStack(i); }
    static ItemStack ingots(int n) { return new ItemStack(HEAVY_COPPER_INGOT.get(), n); }
    /**
     * Every stage gets the same property set to EAST, so assertEquals against anvil(n) compares
     * whole block states, that property included.
     */
    static BlockState anvil(int n) { return anvilStage(n).m_49966_().m_61124_(f_48764_, EAST); }
    static <T> T last(List<T> l) { return l.get(l.size() - 1); }
    /**
     * Reads the last message's translatable contents and drops the first 21 characters of that
     * string, leaving short keys such as anvil_full.
     */
    static String msg(Player p) { return ((TranslatableContents) last(p.messages).m_214077_()).m_237508_().substring(21); }
    int stage() { return stageOf(lv.m_8055_(P)); }

    /**
     * Places the state with flag 3 and uses the held item on the top face. It returns whatever
     * container the player then has open; the cast fails if that is not an AnvilMenu.
     */
    AnvilMenu open(BlockState st) {
        lv.m_7731_(P, st, 3);
        t.player.f_8941_.useItemOn(MAIN_HAND, HIT);
        return (AnvilMenu) t.player.f_36096_;
    }

    /**
     * Emptying the carried stack first means every call starts with nothing on the cursor. Slot 2
     * already holds the computed result once slots 0 and 1 are filled.
     */
    static ItemStack out(AnvilMenu m, ItemStack l, ItemStack r) {
        m.m_142503_(ItemStack.f_41583_);
        m.m_38853_(0).m_5852_(l);
        m.m_38853_(1).m_5852_(r);
        return m.m_38853_(2).m_7993_();
    }

    @Test
    void anvilUpgrade() {
        AnvilMenu m = open(anvil(0));
        assertInstanceOf(HeavyCopperAnvilMenu.class, m);
        t.player.f_36078_ = 10;
        ItemStack o = out(m, s(IRON_SWORD), ingots(4));
        assertTrue(isUpgraded(o) && hasNotice(o) && !getId(o).isEmpty() && !hasDurabilityPool(o));
        // Four ingots go in and the cost is 3 levels. After the take the player drops from 10 to 7
        // and one ingot stays in slot 1, so the upgrade used three.
        assertEquals(3, m.m_39028_());
        m.clicked(2, t.player);
        assertTrue(isUpgraded(m.m_142621_()));
        assertEquals(7, t.player.f_36078_);
        assertTrue(m.m_38853_(0).m_7993_().m_41619_());
        assertEquals(1, m.m_38853_(1).m_7993_().m_41613_());
        // This prefix matches both event codes asserted in takeWearsAnvilNotInCreative, since a
        // single take may or may not wear the anvil.
        assertTrue(last(ev).startsWith("level_event 10"));
    }

    @Test
    void anvilRecipes() {
        AnvilMenu m = open(anvil(0));
        ItemStack o = out(m, s(IRON_HELMET), s(LIGHTNING_NEEDLE.get()));
        assertEquals(60, o.m_41783_().m_128451_("HeavyCopperNeedleUses"));
        assertEquals(5, m.m_39028_());
        // f_39000_ reads 1 for the single needle here and 3 for the three ingots below, matching
        // the counts offered.
        assertEquals(1, m.f_39000_);
        assertTrue(isUpgraded(out(m, s(NETHERITE_SWORD), s(UPGRADE_TEMPLATE.get()))));
        assertEquals(8, m.m_39028_());
        // Netherite gear takes only the template route above, and two ingots fall short of the
        // three an iron sword needs.
        assertTrue(out(m, s(NETHERITE_SWORD), ingots(3)).m_41619_());
        assertTrue(out(m, s(IRON_SWORD), ingots(2)).m_41619_());
        ItemStack g = out(m, s(GOLDEN_SWORD), ingots(3));
        assertEquals(3, m.f_39000_);
        assertEquals(60, g.m_41783_().m_128451_(DURABILITY_POOL));
        // Two upgrades of identical golden swords get different ids, so an id tells stacks apart,
        // not items.
        assertNotEquals(getId(g), getId(out(m, s(GOLDEN_SWORD), ingots(3))));
        assertTrue(out(m, g, ingots(3)).m_41619_());
        // A level 3 book still yields level 1 on the upgraded sword, at a cost of 4. Offering a
        // level 1 book to that result afterwards gives nothing.
        ItemStack c = out(m, g, HeavyCopper.enchantedBook(f_44958_, 3));
        assertEquals(1, EnchantmentHelper.m_44843_(f_44958_, c));
        assertEquals(4, m.m_39028_());
        assertTrue(out(m, c, HeavyCopper.enchantedBook(f_44958_, 1)).m_41619_());
        // The same sword and ingots give an empty result on the Blocks.f_50322_ state.
        assertTrue(out(open(Blocks.f_50322_.m_49966_()), s(IRON_SWORD), ingots(3)).m_41619_());
    }

    @Test
    void takeWearsAnvilNotInCreative() {
        AnvilMenu m = open(anvil(0));
        Runnable take = () -> { out(m, s(IRON_SWORD), ingots(3)); m.clicked(2, t.player); };
        // With the f_35937_ flag on, 200 takes neither wear the anvil nor cost levels, so the
        // level stays at 5 although each take costs 3.
        t.player.m_150110_().f_35937_ = true;
        t.player.f_36078_ = 5;
        for (int i = 0; i < 200; i++) take.run();
        assertEquals(0, stage());
        assertEquals(5, t.player.f_36078_);
        t.player.m_150110_().f_35937_ = false;
        // A level of 99999 keeps all 1500 takes affordable at 3 levels each, 4500 in all.
        t.player.f_36078_ = 99999;
        int breaks = 0, gone = 0;
        for (int i = 0; i < 1500; i++) {
            int before = stage();
            take.run();
            int st = stage();
            // Code 1029 goes with the anvil vanishing, and 1030 with every other take, worn or
            // not.
            assertTrue(last(ev).startsWith("level_event " + (st < 0 ? 1029 : 1030)));
            if (st == before) continue;
            breaks++;
            // A break at stage 2 removes the block, so a fresh stage 0 is put back to keep
            // counting. gone > 0 therefore needs at least three breaks in a row on one anvil. Any
            // other break must advance exactly one stage with the facing kept.
            if (st < 0) { assertEquals(2, before); gone++; lv.m_7731_(P, anvil(0), 3); }
            else assertEquals(anvil(before + 1), lv.m_8055_(P));
        }
        // 0.04: about 60 breaks in 1500 takes; the hook's 0.12: about 180
        assertTrue(gone > 0 && breaks < 110);
    }

    @Test
    void repairWithIngots() {
        lv.m_7731_(P, anvil(1), 3);
        // Going from stage 1 to 0 takes 15 of the 16 ingots, and this use repairs instead of
        // opening the menu.
        ItemStack held = t.hold(ingots(16));
        t.player.f_8941_.useItemOn(MAIN_HAND, HIT);
        assertEquals(anvil(0), lv.m_8055_(P));
        assertEquals(1, held.m_41613_());
        assertTrue(last(ev).startsWith("sound minecraft:block.anvil.place"));
        assertEquals("anvil_repaired", msg(t.player));
        assertFalse(t.player.f_36096_ instanceof AnvilMenu);
        t.player.f_8941_.useItemOn(MAIN_HAND, HIT);
        assertEquals("anvil_full", msg(t.player));
        assertEquals(1, held.m_41613_());
        lv.m_7731_(P, anvil(2), 3);
        t.hold(held = ingots(14));
        t.player.f_8941_.useItemOn(MAIN_HAND, HIT);
        // At stage 2, 14 ingots are one short of 15: nothing is consumed and the stage stays.
        assertEquals("anvil_need_ingots", msg(t.player));
        assertEquals(14, held.m_41613_());
        assertEquals(2, stage());
        // The same use on the client's level with 15 ingots leaves the stage, the ingots and the
        // message list untouched.
        Player cp = t.game.client.f_91074_;
        t.game.client.f_91073_.m_7731_(P, anvil(2), 3);
        cp.m_150109_().m_6836_(0, held = ingots(15));
        new ServerPlayerGameMode(cp).useItemOn(MAIN_HAND, HIT);
        assertEquals(2, stageOf(t.game.client.f_91073_.m_8055_(P)));
        assertEquals(15, held.m_41613_());
        assertTrue(cp.messages.isEmpty());
    }

    @Test
    void smithingGuard() {
        SmithingMenu m = new SmithingMenu(1, t.player.m_150109_(), ContainerLevelAccess.f_39287_);
        t.player.f_36096_ = m;
        Slot res = m.m_38853_(3);
        m.m_38853_(0).m_5852_(s(NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        m.m_38853_(2).m_5852_(s(NETHERITE_INGOT));
        ItemStack up = createUpgraded(s(DIAMOND_SWORD));
        // i starts at -62 to wait for the first warning, then jumps to 0 once any message arrives.
        // After that each tick must leave one message until i reaches 60, when a second one
        // arrives, so the warning repeats every 60 ticks, not every tick.
        for (int i = -62; i <= 60; i++) {
            m.m_38853_(1).m_5852_(up);
            assertEquals(getId(up), getId(res.m_7993_()));
            t.game.tick();
            assertTrue(res.m_7993_().m_41619_());
            if (i < 0 && !t.player.messages.isEmpty()) i = 0;
            if (i > 0) assertEquals(i < 60 ? 1 : 2, t.player.messages.size());
        }
        assertEquals("cannot_netherite", msg(t.player));
        // A plain diamond sword still upgrades, keeping its wear of 7 and using up all three
        // inputs.
        ItemStack plain = s(DIAMOND_SWORD);
        plain.m_41721_(7);
        m.m_38853_(1).m_5852_(plain);
        t.game.tick();
        m.clicked(3, t.player);
        assertTrue(m.m_142621_().m_150930_(NETHERITE_SWORD) && m.m_142621_().m_41773_() == 7);
        assertTrue(m.m_38853_(0).m_7993_().m_41619_() && m.m_38853_(1).m_7993_().m_41619_() && m.m_38853_(2).m_7993_().m_41619_());
    }

    @Test
    void hiddenDurability() {
        var inv = t.player.m_150109_();
        ItemStack helm = createUpgraded(s(GOLDEN_HELMET)), sword = t.hold(createUpgraded(s(GOLDEN_SWORD))),
                off = createUpgraded(s(GOLDEN_SWORD));
        inv.f_35975_.set(3, helm);
        inv.f_35976_.set(0, off);
        // With 50 of the 60-point pool used, only 10 remain. The offhand sword goes from 20 to 10
        // and stops, while the helmet and the held sword, whose pools are full, reach 0.
        off.m_41783_().m_128405_(DURABILITY_USED, 50);
        helm.m_41721_(10);
        sword.m_41721_(5);
        off.m_41721_(20);
        t.game.tick(10);
        assertEquals(List.of(0, 0, 10), List.of(helm.m_41773_(), sword.m_41773_(), off.m_41773_()));
        off.m_41721_(15);
        t.game.tick(10);
        assertEquals(15, off.m_41773_());
    }

    @Test
    void rules() {
        for (Item i : List.of(IRON_SWORD, IRON_AXE, BOW, CROSSBOW, IRON_HELMET, GOLDEN_SWORD)) assertTrue(isUpgradable(s(i)));
        for (Item i : List.of(TRIDENT, IRON_PICKAXE, STONE)) assertFalse(isUpgradable(s(i)));
        assertFalse(isUpgradable(ItemStack.f_41583_) || isUpgradable(createUpgraded(s(IRON_SWORD))));
        assertTrue(isGoldGear(s(GOLDEN_HELMET)) && isGoldGear(s(GOLDEN_SWORD)));
        assertFalse(isGoldGear(s(IRON_HELMET)) || isGoldGear(s(IRON_SWORD)) || isGoldGear(s(BOW)));
        ItemStack g = createUpgraded(s(GOLDEN_SWORD));
        // The pool counts as present while DURABILITY_USED is below 60. It is absent at 60 and on
        // a stack that was never upgraded.
        g.m_41783_().m_128405_(DURABILITY_USED, 59);
        assertTrue(hasDurabilityPool(g));
        g.m_41783_().m_128405_(DURABILITY_USED, 60);
        assertFalse(hasDurabilityPool(g) || hasDurabilityPool(s(GOLDEN_SWORD)));
        BlockState c = damaged(anvil(0)), d = damaged(c), stone = Blocks.STONE.m_49966_();
        // damaged and repaired move one stage each way. They return null past either end and for a
        // block that is not an anvil.
        assertEquals(List.of(anvil(1), anvil(2), anvil(1), anvil(0)), List.of(c, d, repaired(d), repaired(c)));
        assertTrue(damaged(d) == null && repaired(anvil(0)) == null && damaged(stone) == null && repaired(stone) == null);
    }
}
