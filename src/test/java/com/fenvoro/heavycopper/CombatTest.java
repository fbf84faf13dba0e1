/*
 * Checks the heavy copper combat and equipment hooks in a TestGame world. Melee and arrow damage
 * are read as 20 minus a fresh zombie's health, and lightning is spawned at the player's spot and
 * resolved in one tick. Longer behaviour such as armour effects, the lightning needle, bells,
 * vigor mending and durability pools is driven by ticking, then read back from health, wear, food
 * level, persistent data, heard sounds and chat. Particle checks count all "particles" events in
 * the overworld so far, so each assertion includes earlier hits in the same test.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.HeavyCopperItems.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CombatTest {
    static ItemStack up(Item i) { return HeavyCopperUpgrade.createUpgraded(new ItemStack(i)); }

    static ItemStack ench(ItemStack s, Enchantment e) { s.m_41663_(e, 1); return s; }

    static long count(List<?> l, Class<?> c) { return l.stream().filter(c::isInstance).count(); }

    static long particles(TestGame t) { return t.game.overworld.events.stream().filter(s -> s.startsWith("particles")).count(); }

    /**
     * Spawns a new zombie at 2.5, 0.5 on every call and reports its health loss, taking full
     * health as 20.
     */
    static float hit(TestGame t, ItemStack held) {
        t.hold(held);
        Zombie z = t.zombie(2.5, 0.5);
        t.player.m_5706_(z);
        return 20 - z.m_21223_();
    }

    /**
     * The arrow starts at the player with x motion 1 toward a zombie at 1.5 and lands within the
     * one tick.
     */
    static float shoot(TestGame t, ItemStack held) {
        t.hold(held);
        Zombie z = t.zombie(1.5, 0.5);
        Arrow a = new Arrow(t.game.overworld, t.player);
        a.motionX = 1;
        t.game.overworld.m_7967_(a);
        t.game.tick();
        return 20 - z.m_21223_();
    }

    static void strike(TestGame t) {
        LightningBolt b = EntityType.f_20465_.m_20615_(t.game.overworld);
        b.m_6027_(0.5, 64, 0.5);
        t.game.overworld.m_7967_(b);
        t.game.tick();
    }

    @Test
    void critBonus() {
        TestGame t = new TestGame();
        assertEquals(9, hit(t, new ItemStack(SWORD.get())));
        assertEquals(1, particles(t));
        // The upgraded bow's arrow deals 3, against 2 from a plain bow in the next test, and adds
        // the second particle event.
        assertEquals(3, shoot(t, up(BOW)));
        assertEquals(2, particles(t));
    }

    @Test
    void critOnlyWithoutVanillaCritAndWithRightWeapon() {
        TestGame t = new TestGame();
        // In melee the bonus is 3 points: 9 against 6 for a plain iron sword. Holding the upgraded
        // bow, a melee hit deals only 1.
        assertEquals(9, hit(t, up(IRON_SWORD)));
        assertEquals(6, hit(t, new ItemStack(IRON_SWORD)));
        assertEquals(1, hit(t, up(BOW)));
        assertEquals(2, shoot(t, new ItemStack(BOW)));
        // f_19789_ and m_6853_ set up the vanilla crit case the test name describes. Damage stays
        // 9 and the particle count stays 1, so the mod's crit adds nothing on top.
        t.player.f_19789_ = 1;
        t.player.m_6853_(false);
        assertEquals(9, hit(t, new ItemStack(SWORD.get())));
        assertEquals(1, particles(t));
    }

    @Test
    void channelingStrikeNeedsThunderAndOpenSky() {
        TestGame t = new TestGame();
        ServerLevel l = t.game.overworld;
        ItemStack sword = ench(new ItemStack(SWORD.get()), Enchantments.f_44958_);
        hit(t, sword);
        l.setThundering(true);
        // The stone at 2, 70, 0 covers the zombie's column. Even with thunder on, no bolt spawns
        // until that block is air again, and the first hit, before thunder, spawns none either.
        l.m_7731_(new BlockPos(2, 70, 0), Blocks.STONE.m_49966_(), 3);
        hit(t, sword);
        assertEquals(0, count(l.entities(), LightningBolt.class));
        l.m_7731_(new BlockPos(2, 70, 0), Blocks.AIR.m_49966_(), 3);
        hit(t, sword);
        assertEquals(1, count(l.entities(), LightningBolt.class));
    }

    @Test
    void lightningTransfer() {
        TestGame t = new TestGame();
        ServerLevel l = t.game.overworld;
        t.player.m_8061_(EquipmentSlot.CHEST, ench(new ItemStack(CHESTPLATE.get()), Enchantments.f_44958_));
        Zombie near = t.zombie(10, 0.5), far = t.zombie(30, 0.5);
        Mob pig = EntityType.PIG.m_20615_(l);
        pig.m_6027_(5, 64, 0.5);
        l.m_7967_(pig);
        // The bolt at the player is passed on. The player keeps 20 health and gets no fire, and
        // the zombie at 10 loses 5. The pig at 5 and the zombie at 30 are untouched.
        strike(t);
        assertEquals(20, t.player.m_21223_());
        assertEquals(0, t.player.m_20094_());
        assertEquals(15, near.m_21223_());
        assertEquals(20, far.m_21223_());
        assertEquals(20, pig.m_21223_());
    }

    @Test
    void lightningTransferNeedsChannelingOnCopperOrUpgradedArmor() {
        TestGame t = new TestGame();
        // An upgraded iron chestplate with the enchantment protects too. A heavy copper chestplate
        // without it does not, and the player takes 5.
        t.player.m_8061_(EquipmentSlot.CHEST, ench(up(IRON_CHESTPLATE), Enchantments.f_44958_));
        strike(t);
        assertEquals(20, t.player.m_21223_());
        t.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(CHESTPLATE.get()));
        strike(t);
        assertEquals(15, t.player.m_21223_());
    }

    @Test
    void fullArmorSetSlows() {
        TestGame t = new TestGame();
        Item[] set = {BOOTS.get(), LEGGINGS.get(), CHESTPLATE.get(), HELMET.get()};
        for (int i = 0; i < 4; i++) t.player.m_150109_().f_35975_.set(i, new ItemStack(set[i]));
        t.game.tick();
        // f_19597_ reads 60 after one tick and 59 after the next, so it is not reapplied on every
        // tick. Seventy ticks after one piece is removed, it has run out.
        assertEquals(60, t.player.m_21124_(MobEffects.f_19597_).m_19557_());
        t.game.tick();
        assertEquals(59, t.player.m_21124_(MobEffects.f_19597_).m_19557_());
        t.player.m_150109_().f_35975_.set(0, ItemStack.f_41583_);
        t.game.tick(70);
        assertNull(t.player.m_21124_(MobEffects.f_19597_));
    }

    @Test
    void lightningNeedle() {
        TestGame t = new TestGame();
        ItemStack helmet = new ItemStack(IRON_HELMET);
        helmet.m_41784_().m_128405_(NEEDLE_USES_TAG, 2);
        t.player.m_8061_(EquipmentSlot.HEAD, helmet);
        t.game.overworld.setThundering(true);
        // With a block above the wearer, 1800 thundering ticks spend no needle use.
        t.game.overworld.m_7731_(new BlockPos(0, 70, 0), Blocks.STONE.m_49966_(), 3);
        t.game.tick(1800);
        assertEquals(2, helmet.m_41783_().m_128451_(NEEDLE_USES_TAG));
        t.game.overworld.m_7731_(new BlockPos(0, 70, 0), Blocks.AIR.m_49966_(), 3);
        // Waits up to 60 steps of 600 ticks for the first strike, then one more tick for its
        // effects: one use spent, 5 health lost and no message yet.
        for (int i = 0; i < 60 && helmet.m_41783_().m_128451_(NEEDLE_USES_TAG) == 2; i++) t.game.tick(600);
        t.game.tick();
        assertEquals(1, helmet.m_41783_().m_128451_(NEEDLE_USES_TAG));
        assertEquals(15, t.player.m_21223_());
        assertTrue(t.player.messages.isEmpty());
        for (int i = 0; i < 60 && hasNeedle(helmet); i++) t.game.tick(600);
        t.game.tick();
        // Spending the last use removes the needle tag and leaves only a wear of 2, one per
        // strike. The second strike also takes health to 10 and sends the worn-out message.
        assertEquals("{Damage=2}", helmet.m_41783_().toString());
        assertEquals(10, t.player.m_21223_());
        assertEquals("Your lightning needle has worn out", t.player.messages.get(0).getString());
        ItemStack alexHelmet = helmet.m_41777_();
        alexHelmet.m_41784_().m_128405_(NEEDLE_USES_TAG, 1);
        // A copy worn by another player is used up the same way.
        t.game.join("Alex").m_8061_(EquipmentSlot.HEAD, alexHelmet);
        for (int i = 0; i < 60 && hasNeedle(alexHelmet); i++) t.game.tick(600);
        assertFalse(hasNeedle(alexHelmet));
    }

    /**
     * Collects the tick indices, out of 80, at which the player heard f_11699_ after the day time
     * was set.
     */
    static List<Integer> rings(TestGame t, long dayTime) {
        t.game.overworld.m_104752_(dayTime);
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            t.player.heardSounds.clear();
            t.game.tick();
            if (t.player.heardSounds.contains(SoundEvents.f_11699_)) at.add(i);
        }
        return at;
    }

    @Test
    void selfDisciplinedBell() {
        TestGame t = new TestGame();
        ItemStack bell = t.hold(new ItemStack(SELF_DISCIPLINED_BELL.get()));
        assertEquals(InteractionResult.SUCCESS, t.player.f_8941_.useItem(InteractionHand.MAIN_HAND));
        // Using the bell plays both sounds, and the single bell stays in hand.
        assertEquals(List.of(SoundEvents.f_11699_, SoundEvents.f_11700_), t.player.heardSounds);
        assertSame(bell, t.player.m_21205_());
        assertEquals(1, bell.m_41613_());
        // From 12990 the rings come at indices 10, 30 and 50, starting 10 ticks later at 13000:
        // three rings at nightfall. From 22990 dawn at 23000 gives two, at 10 and 30.
        assertEquals(List.of(10, 30, 50), rings(t, 12990));
        assertEquals(List.of(10, 30), rings(t, 22990));
    }

    @Test
    void vanillaBellAnywhereRingsAndNoBellIsSilent() {
        TestGame t = new TestGame();
        t.player.m_150109_().m_6836_(30, new ItemStack(f_42777_));
        // A vanilla f_42777_ bell in inventory slot 30 rings the same pattern, and with no bell
        // dawn is silent.
        assertEquals(List.of(10, 30, 50), rings(t, 12990));
        t.player.m_150109_().m_6836_(30, ItemStack.f_41583_);
        assertEquals(List.of(), rings(t, 22990));
    }

    @Test
    void isNight() {
        // Night runs from 13000 to 22999 inclusive, and 61000, two 24000-tick days past 13000, is
        // night as well.
        assertFalse(HeavyCopperEvents.isNight(12999));
        assertTrue(HeavyCopperEvents.isNight(13000));
        assertTrue(HeavyCopperEvents.isNight(22999));
        assertFalse(HeavyCopperEvents.isNight(23000));
        assertTrue(HeavyCopperEvents.isNight(48000 + 13000));
    }

    static ItemStack vm(Item i, int damage) {
        ItemStack s = ench(new ItemStack(i), HeavyCopperEnchantments.VIGOR_MENDING.get());
        s.m_41721_(damage);
        return s;
    }

    @Test
    void vigorMendingOnHurt() {
        TestGame t = new TestGame();
        ItemStack sword = t.hold(vm(IRON_SWORD, 30)), chest = vm(IRON_CHESTPLATE, 4);
        t.player.m_8061_(EquipmentSlot.CHEST, chest);
        // One strike takes the sword from 30 to 20 and the chestplate from 4 to 0. Food then reads
        // 19, and POOL_TAG and DEBT_TAG both read 5.
        strike(t);
        assertEquals(20, sword.m_41773_());
        assertEquals(0, chest.m_41773_());
        assertEquals(19, t.player.m_36324_().m_38702_());
        assertEquals(5, t.player.getPersistentData().m_128451_(VigorMendingHandler.POOL_TAG));
        assertEquals(5, t.player.getPersistentData().m_128451_(VigorMendingHandler.DEBT_TAG));
    }

    @Test
    void vigorMendingOnAttackBreakAndUse() {
        TestGame t = new TestGame();
        ItemStack sword = t.hold(vm(IRON_SWORD, 40));
        Zombie z = EntityType.ZOMBIE.m_20615_(t.game.overworld);
        t.game.overworld.m_7967_(z);
        t.player.m_5706_(z);
        t.game.tick();
        t.game.overworld.m_7731_(new BlockPos(0, 60, 9), Blocks.STONE.m_49966_(), 3);
        t.player.f_8941_.destroyBlock(new BlockPos(0, 60, 9));
        t.game.tick();
        t.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        t.game.tick();
        // An attack, a block break and a use, each followed by a tick, bring the sword from 40 to
        // 12.
        assertEquals(12, sword.m_41773_());
        ItemStack off = vm(IRON_SWORD, 10);
        t.hold(new ItemStack(IRON_SWORD));
        t.player.m_8061_(EquipmentSlot.OFFHAND, off);
        // An offhand use fully mends the enchanted offhand sword from 10, while the main hand
        // holds a plain sword.
        t.player.f_8941_.useItem(InteractionHand.OFF_HAND);
        t.game.tick();
        assertEquals(0, off.m_41773_());
    }

    @Test
    void vigorMendingPoolRules() {
        TestGame t = new TestGame();
        ItemStack sword = t.hold(vm(IRON_SWORD, 25));
        t.player.m_8061_(EquipmentSlot.CHEST, vm(IRON_CHESTPLATE, 0));
        // With food at 0 the sword mends only 10 of its 25 and the debt reaches 11. A player with
        // the f_35937_ flag gets no mending at all.
        t.player.m_36324_().m_38705_(0);
        strike(t);
        assertEquals(15, sword.m_41773_());
        assertEquals(11, t.player.getPersistentData().m_128451_(VigorMendingHandler.DEBT_TAG));
        TestGame c = new TestGame();
        c.player.m_150110_().f_35937_ = true;
        c.player.m_8061_(EquipmentSlot.CHEST, vm(IRON_CHESTPLATE, 4));
        strike(c);
        assertEquals(4, c.player.m_6844_(EquipmentSlot.CHEST).m_41773_());
    }

    @Test
    void hitsWearArmorAndEachPlayersGearIsRestored() {
        TestGame t = new TestGame();
        ServerPlayer alex = t.game.join("Alex");
        ItemStack helm = up(GOLDEN_HELMET), sword = t.hold(up(GOLDEN_SWORD)), alexSword = up(GOLDEN_SWORD), chest = vm(IRON_CHESTPLATE, 13), alexChest = vm(IRON_CHESTPLATE, 13);
        t.player.m_8061_(EquipmentSlot.HEAD, helm);
        t.player.m_8061_(EquipmentSlot.CHEST, chest);
        alex.m_8061_(EquipmentSlot.CHEST, alexChest);
        alex.m_8061_(EquipmentSlot.MAINHAND, alexSword);
        // The zombie hits the player, the player hits Alex and Alex hits a zombie. Each listed
        // piece gains one wear: the golden gear goes to 1 and the chestplates go from 13 to 14.
        t.zombie(2.5, 0.5).doHurtTarget(t.player);
        t.player.m_5706_(alex);
        alex.m_5706_(t.zombie(2.5, 0.5));
        List<ItemStack> gear = List.of(helm, sword, alexSword, chest, alexChest);
        assertEquals(List.of(1, 1, 1, 14, 14), gear.stream().map(ItemStack::m_41773_).toList());
        // After one tick each chestplate is mended by 10 and each player's food reads 19. Nine
        // more ticks return all three upgraded golden pieces to 0.
        t.game.tick();
        assertEquals(List.of(4, 4, 19, 19), List.of(chest.m_41773_(), alexChest.m_41773_(), t.player.m_36324_().m_38702_(), alex.m_36324_().m_38702_()));
        t.game.tick(9);
        assertEquals(List.of(0, 0, 0), gear.subList(0, 3).stream().map(ItemStack::m_41773_).toList());
    }

    @Test
    void vigorMendingEnchantmentRules() {
        Enchantment vm = HeavyCopperEnchantments.VIGOR_MENDING.get();
        assertFalse(vm.canApplyAtEnchantingTable(new ItemStack(IRON_SWORD)));
        assertTrue(vm.isAllowedOnBooks());
        // Vigor mending and f_44962_ reject each other in both directions, while f_44977_ is
        // accepted.
        assertFalse(vm.m_44695_(Enchantments.f_44962_));
        assertFalse(Enchantments.f_44962_.m_44695_(vm));
        assertTrue(vm.m_44695_(Enchantments.f_44977_));
    }
}
