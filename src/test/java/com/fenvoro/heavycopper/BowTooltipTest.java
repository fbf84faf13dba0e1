/*
 * Covers the heavy copper bow, the mod's tooltip edits and the upgrade notice cycle. shoot builds
 * a new TestGame for every call, holds use for a given number of ticks and returns the first arrow
 * in the server level, so each shot's arrow, ammo and bow wear are checked in isolation. Tooltip
 * tests put a stack in a Screen's hovered field and tick the client to collect the text. The
 * notice tests then follow the server-side flag as hovering clears it and a ClearNotice packet
 * reaches every matching stack the player holds.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.HeavyCopperBowItem.powerForTime;
import static com.fenvoro.heavycopper.HeavyCopperItems.*;
import static com.fenvoro.heavycopper.HeavyCopperNetwork.*;
import static com.fenvoro.heavycopper.HeavyCopperUpgrade.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.item.enchantment.Enchantments.*;
import static net.minecraft.world.entity.projectile.AbstractArrow.Pickup.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;

class BowTooltipTest {
    static { new TestGame(); }

    static ItemStack bow() { return new ItemStack(HEAVY_COPPER_BOW.get()); }

    /**
     * A null result is what the release tests read as no shot.
     */
    static AbstractArrow arrow(Level l) {
        return (AbstractArrow) l.entities().stream().filter(e -> e instanceof AbstractArrow).findFirst().orElse(null);
    }

    static AbstractArrow shoot(int n, ItemStack bow, boolean ammo, boolean cr) {
        return shoot(n, bow, ammo ? new ItemStack(Items.f_42412_, 8) : ItemStack.f_41583_, cr, MAIN_HAND);
    }

    static AbstractArrow shoot(int n, ItemStack bow, ItemStack ammo, boolean cr, InteractionHand hand) {
        TestGame t = new TestGame();
        // Slot 0 is the selected hotbar slot and slot 40 the offhand, and ammo always goes in slot
        // 1.
        t.player.m_150109_().m_6836_(hand == MAIN_HAND ? 0 : 40, bow);
        t.player.m_150109_().m_6836_(1, ammo);
        t.player.m_150110_().f_35937_ = cr;
        t.player.startUsingItem(hand);
        t.game.tick(n);
        t.player.releaseUsingItem();
        return arrow(t.game.overworld);
    }

    static List<String> tip(TestGame t, ItemStack s) {
        Screen sc = new Screen();
        sc.hovered = s;
        t.game.client.m_91152_(sc);
        t.game.tick();
        t.game.client.m_91152_(null);
        return sc.tooltip.stream().map(Component::getString).toList();
    }

    @Test
    void bowShoots() {
        TestGame t = new TestGame();
        var c = t.game.client;
        c.m_91152_(null);
        ItemStack bow = t.hold(bow());
        assertInstanceOf(HeavyCopperBowItem.class, bow.m_41720_());
        // m_6615_ on this bow is the vanilla bow's value plus 6.
        assertEquals(Items.BOW.m_6615_() + 6, bow.m_41720_().m_6615_());
        bow.m_41663_(f_44988_, 2);
        bow.m_41663_(f_44989_, 1);
        bow.m_41663_(f_44990_, 1);
        t.player.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 8));
        c.mouseButton(GLFW_MOUSE_BUTTON_RIGHT, GLFW_PRESS);
        t.game.tick(20);
        c.mouseButton(GLFW_MOUSE_BUTTON_RIGHT, GLFW_RELEASE);
        t.game.tick();
        AbstractArrow a = arrow(t.game.overworld);
        assertTrue(a.m_36792_());
        // A full 20-tick draw leaves a speed of about 3.8. It also costs the bow one point of
        // wear, and pickup is ALLOWED.
        assertEquals(3.8, Math.hypot(Math.hypot(a.motionX, a.motionY), a.motionZ), 0.1);
        // 3.60526 here and 5.10526 in offHandBowPower, with f_44988_ at level 5 instead of 2,
        // differ by 1.5 across three levels: 0.5 per level over the same base.
        assertEquals(3.60526, a.m_36789_(), 1e-5);
        assertEquals(1, a.m_150123_());
        assertTrue(a.m_20094_() > 0);
        assertEquals(ALLOWED, a.f_36705_);
        assertEquals(1, bow.m_41773_());
        // The arrow exists only in the server level. Even so, the use statistic reaches both the
        // server and the client player, and the client level records the shot's sound.
        assertNull(arrow(c.f_91073_));
        var stat = Stats.f_12982_.m_12902_(bow.m_41720_());
        assertEquals((Integer) 1, t.player.stats.get(stat));
        assertEquals((Integer) 1, c.f_91074_.stats.get(stat));
        assertTrue(c.f_91073_.events.contains("sound " + SoundEvents.f_11687_));
    }

    @Test
    void releaseRules() {
        // The asserted powers fit (f*f + 2f) / 3 with f = ticks / 16 capped at 1. Two ticks give
        // about 0.089, three about 0.137, eight give (0.25 + 1) / 3 = 0.4167, and sixteen or more
        // give 1.
        assertTrue(powerForTime(2) < 0.1F && powerForTime(3) > 0.1F);
        assertEquals(0.4167F, powerForTime(8), 1e-3);
        assertEquals(1F, powerForTime(16));
        assertEquals(1F, powerForTime(99));
        ItemStack b = bow();
        // Releasing after 2 ticks fires nothing and costs no wear, while 3 ticks fire an arrow
        // without the m_36792_ flag.
        assertNull(shoot(2, b, true, false));
        assertEquals(0, b.m_41773_());
        assertFalse(shoot(3, b, true, false).m_36792_());
        assertNull(shoot(20, bow(), false, false));
        // b keeps its wear across calls: 0 after the failed release, 1 after the 3-tick shot and 2
        // after this ammo-less shot with f_44952_.
        b.m_41663_(f_44952_, 1);
        assertEquals(CREATIVE_ONLY, shoot(20, b, false, false).f_36705_);
        assertEquals(2, b.m_41773_());
        b = bow();
        // With the f_35937_ flag on, an ammo-less shot also gives a CREATIVE_ONLY arrow but leaves
        // the fresh bow unworn.
        assertEquals(CREATIVE_ONLY, shoot(20, b, false, true).f_36705_);
        assertEquals(0, b.m_41773_());
    }

    @Test
    void bowUsesAmmo() {
        ItemStack inf = bow(), arrows = new ItemStack(Items.f_42412_, 5), spectral = new ItemStack(Items.f_42737_, 5);
        inf.m_41663_(f_44952_, 1);
        shoot(20, bow(), arrows, false, MAIN_HAND);
        // One plain shot takes one of five arrows. The f_35937_ shot and the f_44952_ shot leave
        // the count at 4, yet f_44952_ still uses one f_42737_ arrow.
        assertEquals(4, arrows.m_41613_());
        shoot(20, bow(), arrows, true, MAIN_HAND);
        shoot(20, inf, arrows, false, MAIN_HAND);
        assertEquals(4, arrows.m_41613_());
        shoot(20, inf, spectral, false, MAIN_HAND);
        assertEquals(4, spectral.m_41613_());
        // Once the last arrow is used, slot 1 holds the shared EMPTY instance itself, which
        // assertSame checks.
        Player p = (Player) shoot(20, bow(), new ItemStack(Items.f_42412_), false, MAIN_HAND).m_19749_();
        assertSame(ItemStack.f_41583_, p.m_150109_().m_8020_(1));
    }

    @Test
    void offHandBowPower() {
        ItemStack b = bow();
        b.m_41663_(f_44988_, 5);
        assertEquals(5.10526, shoot(20, b, new ItemStack(Items.f_42412_, 8), false, OFF_HAND).m_36789_(), 1e-5);
    }

    @Test
    void bowTooltip() {
        TestGame t = new TestGame();
        String m = "attribute.modifier.plus.0";
        Component n = Component.m_237115_("attribute.name.ranged_weapon.pull_time"), pull = Component.m_237110_(m, "-0.2", n),
            other = Component.m_237110_(m, "8", Component.m_237115_("attribute.name.generic.armor")), named = Component.m_237110_("lore", n);
        // The same four lines go to both bows. Only the heavy copper bow loses the exact pull-time
        // modifier line; the armour line and the lore line that just names pull time stay for
        // both.
        for (ItemStack s : new ItemStack[]{bow(), new ItemStack(Items.BOW)}) {
            List<Component> lines = new ArrayList<>(List.of(s.m_41611_(), pull, other, named));
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(s, t.player, lines));
            assertEquals(s.m_41720_() == Items.BOW, lines.contains(pull));
            assertTrue(lines.containsAll(List.of(other, named)));
        }
    }

    @Test
    void tooltips() {
        TestGame t = new TestGame();
        var l = t.game.client.f_91073_;
        ItemStack cb = new ItemStack(Items.CROSSBOW);
        cb.m_41663_(HeavyCopperEnchantments.VOLLEY.get(), 2);
        assertEquals("Volley II (fires 2 extra copies of each shot, 8 ticks apart)", tip(t, cb).get(1));
        ItemStack bell = new ItemStack(SELF_DISCIPLINED_BELL.get());
        // Day time 14000 shows as Night and 1000 as Morning in the bell's tooltip.
        l.m_104752_(14000);
        assertTrue(tip(t, bell).contains("Current time: Night"));
        l.m_104752_(1000);
        assertTrue(tip(t, bell).contains("Current time: Morning"));
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        helmet.m_41784_().m_128405_(NEEDLE_USES_TAG, 1);
        assertTrue(tip(t, helmet).contains("High Voltage"));
        for (var a : List.of(HEAVY_COPPER_ANVIL_ITEM, CHIPPED_HEAVY_COPPER_ANVIL_ITEM, DAMAGED_HEAVY_COPPER_ANVIL_ITEM))
            assertTrue(tip(t, new ItemStack(a.get())).contains("Right-click with 15 heavy copper ingots to repair it"));
    }

    @Test
    void upgradeNotice() {
        TestGame t = new TestGame();
        ItemStack up = t.hold(createUpgraded(new ItemStack(Items.IRON_SWORD))), twin = up.m_41777_();
        // One tick syncs the held stack to the client, and mine is the client copy that tip
        // hovers.
        t.game.tick();
        ItemStack mine = t.game.client.f_91074_.m_150109_().m_8020_(0);
        String no = "Upgraded with heavy copper";
        assertTrue(tip(t, mine).contains(no));
        assertTrue(tip(t, mine).contains(no));
        // The server flag survives the first tick after hovering and is gone after the second. The
        // stack stays upgraded, and its tooltip drops the line.
        t.game.tick();
        assertTrue(hasNotice(up));
        t.game.tick();
        assertFalse(hasNotice(up));
        assertTrue(isUpgraded(up));
        assertFalse(tip(t, mine).contains(no));
        // twin was copied before the clear and shares the id. Its tooltip shows the notice again,
        // yet three ticks later the server stack still keeps the flag.
        t.hold(twin);
        t.game.tick();
        assertTrue(tip(t, t.game.client.f_91074_.m_150109_().m_8020_(0)).contains(no));
        t.game.tick(3);
        assertTrue(hasNotice(twin));
    }

    @Test
    void noticeEndsWhenHoverMovesOn() {
        TestGame t = new TestGame();
        ItemStack sword = createUpgraded(new ItemStack(Items.IRON_SWORD)), axe = createUpgraded(new ItemStack(Items.IRON_AXE)),
            helmet = createUpgraded(new ItemStack(Items.IRON_HELMET));
        List<ItemStack> slots = List.of(sword, new ItemStack(Items.BOW), axe, helmet);
        for (int i = 0; i < 4; i++) t.player.m_150109_().m_6836_(i, slots.get(i));
        t.game.tick();
        Screen sc = new Screen();
        t.game.client.m_91152_(sc);
        IntPredicate shows = i -> {
            sc.hovered = t.game.client.f_91074_.m_150109_().m_8020_(i);
            t.game.tick();
            return sc.tooltip.stream().anyMatch(c -> c.getString().equals("Upgraded with heavy copper"));
        };
        // Moving the hover clears the notice of the stack left behind: the sword once the bow is
        // hovered, then the axe once the helmet is, then the helmet once the bow is again.
        assertTrue(shows.test(0) && !shows.test(1));
        assertTrue(!hasNotice(sword) && isUpgraded(sword) && hasNotice(axe));
        assertTrue(shows.test(2) && shows.test(3) && !shows.test(1));
        assertFalse(hasNotice(axe) || hasNotice(helmet));
    }

    @Test
    void clearNoticePacket() {
        TestGame t = new TestGame();
        ItemStack a = createUpgraded(new ItemStack(Items.IRON_HELMET)), b = a.m_41777_(), c = a.m_41777_(), d = a.m_41777_();
        ItemStack other = createUpgraded(new ItemStack(Items.IRON_SWORD)), bare = new ItemStack(Items.BOW);
        bare.m_41784_().m_128379_(NOTICE, true);
        var inv = t.player.m_150109_();
        inv.m_6836_(3, a);
        inv.m_6836_(4, other);
        inv.m_6836_(5, bare);
        inv.f_35975_.set(3, b);
        inv.f_35976_.set(0, c);
        var menu = new SmithingMenu(1, inv, ContainerLevelAccess.f_39287_);
        menu.m_38853_(1).m_5852_(d);
        t.player.f_36096_ = menu;
        // a, b, c and d share one id and sit in the main inventory, armour, offhand and the open
        // smithing menu. All four lose the notice but stay upgraded, while the other sword and the
        // id-less bow keep theirs.
        CHANNEL.sendToServer(new ClearNotice(getId(a)));
        for (ItemStack s : List.of(a, b, c, d)) assertTrue(!hasNotice(s) && isUpgraded(s));
        assertTrue(hasNotice(other) && hasNotice(bare));
        // The ClearNotice with an empty id reaches the bow without an id. Its tag ends up null,
        // since the notice flag was its only entry.
        CHANNEL.sendToServer(new ClearNotice(""));
        assertNull(bare.m_41783_());
    }
}
