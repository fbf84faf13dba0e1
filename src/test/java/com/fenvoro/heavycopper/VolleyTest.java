/*
 * Tests the volley enchantment on crossbows end to end: its enchanting rules, the delayed copies a
 * volley shot spawns, the firework block, the rapid-fire mode toggled by a long right click,
 * reloading from the inventory, clamping levels above 3, and anvil merges. Each instance points
 * Util.timeSource at the static now counter so hold-time logic sees controlled milliseconds.
 * reset() restores the clock and releases both mouse buttons after every test. said() matches the
 * server player's messages by translation key suffix and style, and tests that need an empty world
 * reassign t.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.HeavyCopper.*;
import static com.fenvoro.heavycopper.VolleyEnchantment.*;
import static net.minecraft.ChatFormatting.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.item.Items.*;
import static net.minecraft.world.item.enchantment.EnchantmentHelper.*;
import static net.minecraft.world.item.enchantment.Enchantments.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.*;
import java.util.function.*;
import net.minecraft.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.*;

class VolleyTest {
    static final int R = GLFW_MOUSE_BUTTON_RIGHT, L = GLFW_MOUSE_BUTTON_LEFT;
    /**
     * now is static, so the 400 ms steps added by toggle() keep adding up from one test to the
     * next.
     */
    static long now = 1000;
    /**
     * Field initializers and the block below run in textual order. The real time source is
     * therefore captured before it is replaced, and reset() can put it back.
     */
    final LongSupplier clock = Util.timeSource;
    TestGame t = new TestGame();
    { Util.timeSource = () -> now; }

    @AfterEach void reset() { Util.timeSource = clock; up(L); up(R); }

    static Enchantment v() { return HeavyCopperEnchantments.VOLLEY.get(); }
    static ItemStack cb(int lv) { return cb(0, v(), lv); }
    /**
     * Adds volley at lv only when lv > 0, then always adds e at el. cb(lv) passes volley itself as
     * e with lv 0, giving a crossbow with volley at lv, while cb(0, e, el) gives one with no
     * volley at all.
     */
    static ItemStack cb(int lv, Enchantment e, int el) {
        ItemStack s = new ItemStack(CROSSBOW);
        if (lv > 0) s.m_41663_(v(), lv);
        s.m_41663_(e, el); return s;
    }
    /**
     * Writes a single ammo stack into the ChargedProjectiles list and calls
     * CrossbowItem.m_40884_(c, true), so the crossbow counts as loaded without a charge-up.
     */
    static ItemStack load(ItemStack c, Item ammo) {
        ListTag l = new ListTag(); l.add(new ItemStack(ammo).m_41739_(new CompoundTag()));
        c.m_41784_().m_128365_("ChargedProjectiles", l);
        CrossbowItem.m_40884_(c, true); return c;
    }
    /**
     * Counts server player messages whose translation key ends in a dot plus k and whose style
     * contains every listed format. With no formats, any style matches.
     */
    long said(String k, ChatFormatting... c) {
        return t.player.messages.stream().filter(m -> m.m_214077_() instanceof TranslatableContents x && x.m_237508_().endsWith("." + k)
                && ((MutableComponent) m).style().containsAll(List.of(c))).count();
    }
    void set(int i, ItemStack s) { t.player.m_150109_().m_6836_(i, s); }
    ItemStack get(int i) { return t.player.m_150109_().m_8020_(i); }
    void tick(int n) { t.game.tick(n); }
    void press(int b, int n) { t.game.client.mouseButton(b, GLFW_PRESS); tick(n); }
    void up(int b) { t.game.client.mouseButton(b, GLFW_RELEASE); }
    /**
     * Ticks until the condition holds. It stops silently after 99 ticks, so a condition that never
     * comes true fails at a later assertion instead of hanging.
     */
    void until(BooleanSupplier b) { for (int i = 0; i < 99 && !b.getAsBoolean(); i++) tick(1); }
    /**
     * Holds right click for one tick, moves the clock on 400 ms, ticks again, then releases and
     * ticks once more. In these tests that sequence switches rapid-fire mode on or off.
     */
    void toggle() { press(R, 1); now += 400; tick(1); up(R); tick(1); }

    // projectiles seen in the overworld, by the game time each appeared
    Map<Entity, Long> fire(int lv, Item ammo, IntConsumer before) {
        t.hold(load(cb(lv), ammo));
        t.player.f_8941_.useItem(MAIN_HAND);
        Map<Entity, Long> seen = new LinkedHashMap<>();
        var w = t.game.overworld;
        // Calls before with the tick index ahead of each scan for 30 ticks. Each projectile is
        // recorded once with the game time it was first seen. LinkedHashMap keeps first-seen
        // order, which copies() relies on when it compares the list of times.
        for (int i = 0; i < 30; i++) {
            before.accept(i);
            for (Entity e : w.entities()) if (e instanceof Projectile) seen.putIfAbsent(e, w.m_46467_());
            tick(1);
        }
        return seen;
    }

    @Test void rules() {
        var e = (VolleyEnchantment) v();
        // The level 3 figures are the level 1 ones raised by 2 × 11 (12 + 22 = 34, 52 + 22 = 74),
        // and each range spans 40.
        assertEquals(List.of(1, 3, 12, 52, 34, 74), List.of(e.m_44702_(), e.m_6586_(), e.m_6183_(1), e.m_6175_(1), e.m_6183_(3), e.m_6175_(3)));
        // Among the cases checked, multishot is allowed only at level 2 and fireworks only at
        // levels 1 and 2. f_44988_ and f_44952_ are allowed only on a level 3 crossbow.
        assertTrue(e.m_6081_(cb(1)) && e.isAllowedOnBooks() && allowsMultishot(2) && allowsFirework(1) && allowsFirework(2)
                && allowsBowEnchant(f_44988_, cb(3)) && allowsBowEnchant(f_44952_, cb(3)));
        assertFalse(e.m_6081_(new ItemStack(BOW)) || e.canApplyAtEnchantingTable(cb(1)) || e.m_44695_(f_44959_) || allowsMultishot(1) || allowsMultishot(3)
                || allowsFirework(0) || allowsFirework(3) || allowsBowEnchant(f_44988_, cb(2)) || allowsBowEnchant(f_44989_, cb(3)));
    }

    @Test void copies() {
        // For levels 1 and 2, a zombie at (0.5, 5) is reset to 20 by m_21153_ each time m_21223_
        // drops below 20, so every hit is counted and the zombie survives. A level lv shot must
        // give lv + 1 projectiles 8 ticks apart (game times 0, 8, 16). Each must have a distinct
        // m_20148_, score one hit and produce one crossbow.shoot event, and exactly lv of them are
        // marked HeavyCopperVolleyCopy with pickup DISALLOWED.
        for (int lv = 1; lv <= 2; lv++) {
            t = new TestGame();
            var z = t.zombie(0.5, 5);
            int[] hits = {0};
            var seen = fire(lv, f_42412_, i -> { if (z.m_21223_() < 20) { hits[0]++; z.m_21153_(20); } });
            assertEquals(List.of(0L, 8L, 16L).subList(0, lv + 1), new ArrayList<>(seen.values()));
            long n = lv + 1;
            assertEquals(List.of(n, n, n), List.of((long) hits[0], seen.keySet().stream().map(Entity::m_20148_).distinct().count(),
                    t.game.overworld.events.stream().filter(s -> s.contains("crossbow.shoot")).count()));
            assertEquals(lv, seen.keySet().stream().filter(e -> e.getPersistentData().m_128471_("HeavyCopperVolleyCopy")
                    && ((AbstractArrow) e).f_36705_ == AbstractArrow.Pickup.DISALLOWED).count());
        }
    }

    @Test void noCopies() {
        // The delayed copies never appear in three cases: when the shooter's m_21153_ is set to 0
        // on the first tick; when the shooter moves to the nether and back while copies are
        // pending; and for a level 3 crossbow with either ammo. fire() reads t, so the
        // reassignments make each case start in a fresh game.
        assertEquals(1, fire(1, f_42412_, i -> t.player.m_21153_(i == 0 ? 0 : 20)).size());
        t = new TestGame();
        assertEquals(1, fire(1, f_42412_, i -> { if (i < 2) t.game.changeDimension(t.player, i == 0 ? t.game.nether : t.game.overworld); }).size());
        for (Item a : List.of(f_42412_, f_42688_)) { t = new TestGame(); assertEquals(1, fire(3, a, i -> {}).size()); }
    }

    @Test void fireworkBlock() {
        // With f_42688_ in slot 40, right-clicking a level 3 crossbow starts use on neither side
        // and sends one red volley_no_firework, to the server player only. With the firework moved
        // to slot 8 and ammo in slot 9, the two further uses bring the count to 2, while a level 2
        // crossbow still starts using.
        t.hold(cb(3)); set(40, new ItemStack(f_42688_)); press(R, 1);
        assertFalse(t.player.m_6117_() || t.game.client.f_91074_.m_6117_());
        assertEquals(1, said("volley_no_firework", RED));
        assertTrue(t.game.client.f_91074_.messages.isEmpty());
        set(40, ItemStack.f_41583_); set(8, new ItemStack(f_42688_)); set(9, new ItemStack(f_42412_));
        t.player.f_8941_.useItem(MAIN_HAND);
        t.hold(load(cb(3), f_42412_)); t.player.f_8941_.useItem(MAIN_HAND);
        assertEquals(2, said("volley_no_firework"));
        t.hold(cb(2)); t.player.f_8941_.useItem(MAIN_HAND); assertTrue(t.player.m_6117_());
    }

    @Test void rapidFireMode() {
        var mc = t.game.client;
        var c = t.hold(cb(3));
        // Entering the mode sends one gold volley_mode_on, and the client player receives exactly
        // one message. While the mode is on, scrolling and key 3 cannot move the selected slot off
        // 0 on either side.
        toggle();
        assertEquals(1, said("volley_mode_on", GOLD));
        assertEquals(1, mc.f_91074_.messages.size());
        set(2, cb(3)); mc.scroll(1); mc.keyPress(GLFW_KEY_3);
        assertEquals(0, mc.f_91074_.m_150109_().f_35977_);
        tick(1); assertEquals(List.of(0, 0), List.of(mc.f_91074_.m_150109_().f_35977_, t.player.m_150109_().f_35977_));
        set(5, new ItemStack(f_42412_, 2)); load(c, f_42412_); press(L, 0);
        List<Long> shots = new ArrayList<>();
        for (int i = 0; i < 80 && said("volley_mode_off", YELLOW) == 0; i++) {
            tick(1);
            // The player is the only other entity, so a new projectile shows up as a count above
            // shots + 1, and that tick's game time is recorded. Holding left click must fire
            // exactly twice, 18 ticks apart, without an arm swing, and use up both ammo in slot 5.
            if (t.game.overworld.entities().size() > shots.size() + 1) shots.add(t.game.overworld.m_46467_());
        }
        assertFalse(mc.f_91074_.swinging);
        assertEquals(List.of(shots.get(0), shots.get(0) + 18), shots);
        assertTrue(get(5).m_41619_());
    }

    @Test void reloads() {
        // Each run first enters the mode and waits for the level 4 book in slot 6 to be clamped to
        // 3. One left-click tick then reloads: with f_44959_ (k = 0) the crossbow holds 3 charged
        // projectiles for one ammo taken. With f_44952_, or with f_35937_ set (k = 2), it holds 1
        // and slot 5 keeps all 5.
        for (int k = 0; k < 3; k++) {
            t = new TestGame();
            ItemStack c = t.hold(cb(3)), b = volleyBook(4);
            set(5, new ItemStack(f_42412_, 5)); set(6, b);
            toggle();
            until(() -> m_44831_(b).get(v()) <= 3);
            if (k < 2) c.m_41663_(k == 0 ? f_44959_ : f_44952_, 1);
            t.player.m_150110_().f_35937_ = k == 2;
            load(c, f_42412_); press(L, 1);
            assertEquals(k == 0 ? 3 : 1, c.m_41783_().m_128437_("ChargedProjectiles", 10).size());
            assertEquals(k == 0 ? 4 : 5, get(5).m_41613_());
        }
    }

    @Test void modeRules() {
        var c = t.hold(cb(3));
        toggle();
        set(5, new ItemStack(f_42412_, 5)); press(L, 1);
        until(() -> said("volley_need_reload", YELLOW) > 0);
        tick(39); assertEquals(2, said("volley_need_reload"));
        load(c, f_42688_); tick(1); up(L); press(R, 1);
        assertFalse(CrossbowItem.m_40932_(c));
        up(R); press(R, 1);
        assertTrue(t.player.m_6117_());
        up(R); tick(1); load(c, f_42412_); press(R, 1);
        assertTrue(CrossbowItem.m_40932_(c));
        up(R); set(20, c); set(0, ItemStack.f_41583_); tick(1);
        assertEquals(1, said("volley_mode_off"));
    }

    @Test void leavingMode() {
        var c = t.hold(cb(3));
        // Left-clicking in mode with f_42688_ loaded clears the charge with one yellow
        // volley_charge_cleared. In a fresh game, two rounds of enter, load, fire and leave use 2
        // of the 5 ammo. While in mode drop(true) returns false, and after the player leaves the
        // game it returns true.
        toggle(); load(c, f_42688_); press(L, 1);
        assertFalse(CrossbowItem.m_40932_(c));
        assertEquals(1, said("volley_charge_cleared", YELLOW));
        t = new TestGame();
        c = t.hold(cb(3)); set(5, new ItemStack(f_42412_, 5));
        for (int i = 0; i < 2; i++) {
            toggle(); load(c, f_42412_); press(L, 1); up(L); toggle();
        }
        assertEquals(3, get(5).m_41613_());
        toggle();
        assertFalse(t.player.drop(true));
        t.game.leave(t.player); assertTrue(t.player.drop(true));
    }

    @Test void clamps() {
        // Over 20 ticks, volley 5 is cut to 3 everywhere it appears: hotbar, offhand slot 40, the
        // m_142503_ carried stack, another player's inventory, and a level 4 book in slot 30. Slot
        // 3 keeps its f_44988_ 2, and ok, already within limits, must still match its copy. After
        // 41 more ticks, exactly one yellow volley_clamped has been sent.
        ItemStack a = cb(5, f_44988_, 2), off = cb(5), cur = cb(5), book = volleyBook(4), ok = cb(3, f_44988_, 1), ok0 = ok.m_41777_(), alex = cb(5);
        set(3, a); set(30, book); set(40, off); set(4, ok); t.player.f_36095_.m_142503_(cur);
        t.game.join("Alex").m_150109_().m_6836_(0, alex);
        tick(20);
        assertEquals(List.of(3, 2, 3, 3, 3, 3), List.of(m_44843_(v(), a), m_44843_(f_44988_, a), m_44843_(v(), off), m_44843_(v(), cur),
                m_44831_(book).get(v()), m_44843_(v(), alex)));
        assertTrue(ItemStack.m_41728_(ok, ok0));
        tick(41);
        assertEquals(1, said("volley_clamped", YELLOW));
        // The login event removes f_44959_ from crossbows at volley 1 and 3 but keeps it at 0 and
        // 2, matching allowsMultishot, with one yellow volley_multishot_removed.
        List<ItemStack> ms = List.of(cb(0, f_44959_, 1), cb(1, f_44959_, 1), cb(2, f_44959_, 1), cb(3, f_44959_, 1));
        for (int i = 0; i < 4; i++) set(10 + i, ms.get(i));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(t.player));
        assertEquals(List.of(1, 0, 1, 0), ms.stream().map(s -> m_44843_(f_44959_, s)).toList());
        assertEquals(1, said("volley_multishot_removed", YELLOW));
    }

    /**
     * Sets the open menu's slots 0 and 1, then returns slot 2, so it relies on the menu refreshing
     * its output when the inputs change.
     */
    ItemStack an(ItemStack l, ItemStack r) {
        AbstractContainerMenu m = t.player.f_36096_;
        m.m_38853_(0).m_5852_(l); m.m_38853_(1).m_5852_(r);
        return m.m_38853_(2).m_7993_();
    }

    @Test void anvilMerges() {
        // The anvil must be installed as the player's open menu because an() works through
        // f_36096_.
        AnvilMenu m = new AnvilMenu(1, t.player.m_150109_(), ContainerLevelAccess.f_39287_); t.player.f_36096_ = m;
        IntFunction<ItemStack> pw = lv -> enchantedBook(f_44988_, lv);
        ItemStack ms = enchantedBook(f_44959_, 1);
        // Volley merges cap at 3: a 3 crossbow plus a 2 book stays 3, two level 1 books make 2, 2
        // and 2 make 3, and 3 and 3 stay 3. A level 1 crossbow plus a level 5 book gives 3, with
        // m_39028_ and f_39000_ both 1.
        assertEquals(3, m_44843_(v(), an(cb(3), volleyBook(2))));
        assertEquals(List.of(2, 3, 3), List.of(m_44831_(an(volleyBook(1), volleyBook(1))).get(v()), m_44843_(v(), an(cb(2), volleyBook(2))),
                m_44843_(v(), an(cb(3), volleyBook(3)))));
        assertEquals(3, m_44843_(v(), an(cb(1), volleyBook(5))));
        assertEquals(List.of(1, 1), List.of(m.m_39028_(), m.f_39000_));
        // f_44959_ goes onto a level 2 crossbow but not a level 1 one. f_44988_ goes only onto a
        // level 3 crossbow that lacks f_44959_. Two level 2 crossbows carrying f_44959_ and
        // f_44962_ give no result.
        assertEquals(1, m_44843_(f_44959_, an(cb(2), ms)));
        assertTrue(an(cb(1), ms).m_41619_());
        assertEquals(1, m_44843_(f_44988_, an(cb(3), pw.apply(1))));
        assertTrue(an(cb(2), pw.apply(1)).m_41619_());
        assertTrue(an(cb(3, f_44959_, 1), pw.apply(1)).m_41619_());
        assertTrue(an(cb(2, f_44959_, 1), cb(2, f_44962_, 1)).m_41619_());
        // Two f_44988_ 3 sources raise it to 4 and leave two enchantments on the result, while 2
        // plus 1 keeps 2. An f_44952_ book on a crossbow with f_44962_ still gives a result, but
        // one without f_44952_.
        var p4 = an(cb(3, f_44988_, 3), pw.apply(3));
        assertEquals(List.of(4, 2), List.of(m_44843_(f_44988_, p4), p4.m_41785_().size()));
        assertEquals(2, m_44843_(f_44988_, an(cb(3, f_44988_, 2), pw.apply(1))));
        var out = an(cb(3, f_44962_, 1), enchantedBook(f_44952_, 1));
        assertEquals(List.of(1, 0), List.of(m_44843_(f_44962_, out), m_44843_(f_44952_, out)));
        // A volley 5 crossbow placed straight into the output slot has been clamped to 3 after one
        // tick.
        m.m_38853_(2).m_5852_(cb(5)); tick(1);
        assertEquals(3, m_44843_(v(), m.m_38853_(2).m_7993_()));
    }
}
