/*
 * Tests the OTHER_BLOOD_FORGE enchantment and the BLOOD_DRINKING effect end to end. A player hits
 * a fresh zombie with a forged weapon, and the test reads the effect layer and the owner, weapon
 * and sharpness records kept by BloodDrinkerItems and BloodDrinkerEffect. It then ticks to watch
 * draining, mending and expiry. The last two tests post a Forge applicability event and query the
 * enchantment's rules directly.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.BloodDrinkerItems.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;

class BloodForgeTest {
    static Enchantment ench() { return HeavyCopperEnchantments.OTHER_BLOOD_FORGE.get(); }
    static ItemStack forged(Item i) { ItemStack s = new ItemStack(i); s.m_41663_(ench(), 1); return s; }
    /**
     * Resetting f_19802_ and health before each attack makes repeated calls land as full new hits.
     */
    static void hit(ServerPlayer p, LivingEntity z) { z.f_19802_ = 0; z.m_21153_(z.m_21233_()); p.m_5706_(z); }
    /**
     * Mirrors BloodDrinkerEffect.instance: amplifier 0 is layer 1, and a missing effect reads as
     * 0.
     */
    static int layer(LivingEntity z) { MobEffectInstance e = z.m_21124_(HeavyCopperEffects.BLOOD_DRINKING.get()); return e == null ? 0 : e.m_19564_() + 1; }

    @Test
    void hitAppliesLayerAndRecords() {
        TestGame t = new TestGame();
        LivingEntity z = t.zombie(1, 1);
        ItemStack sword = t.hold(forged(Items.IRON_SWORD));
        hit(t.player, z);
        assertEquals(1, layer(z));
        assertEquals(t.player.m_20148_().toString(), readOwnerId(z));
        assertFalse(readWeaponId(sword).isEmpty());
        assertEquals(readWeaponId(sword), readCarrierWeaponId(z));
        LivingEntity z2 = t.zombie(1, 1);
        ItemStack plain = t.hold(new ItemStack(Items.IRON_SWORD));
        // The plain-sword hit comes 21 ticks later. It applies no layer and gives the plain sword
        // no weapon id.
        t.game.tick(21);
        hit(t.player, z2);
        assertEquals(0, layer(z2));
        assertEquals("", readWeaponId(plain));
        ServerPlayer alex = t.game.join("Alex");
        t.hold(forged(Items.IRON_SWORD));
        hit(t.player, alex);
        assertEquals(0, layer(alex));
    }

    @Test
    void stackingCooldownAndRefusal() {
        TestGame t = new TestGame();
        LivingEntity z = t.zombie(1, 1);
        ItemStack sword = t.hold(forged(Items.IRON_SWORD));
        hit(t.player, z);
        hit(t.player, z);
        assertEquals(1, layer(z));
        // Two hits in the same tick give one layer. After that, one hit every 20 ticks adds a
        // layer each time up to 10, so the eleventh hit still reads 10.
        for (int i = 2; i <= 11; i++) { t.game.tick(20); hit(t.player, z); assertEquals(Math.min(i, 10), layer(z)); }
        t.player.getPersistentData().m_128405_(BloodDrinkerEvents.COOLDOWN_TAG, t.player.f_19797_ + 21);
        z.m_21195_(HeavyCopperEffects.BLOOD_DRINKING.get());
        // With COOLDOWN_TAG 21 ticks ahead and the effect removed, a hit still gives layer 1.
        // Twenty ticks later, still inside that window, a forged axe leaves it at 1.
        hit(t.player, z);
        assertEquals(1, layer(z));
        t.game.tick(20);
        t.hold(forged(Items.IRON_AXE));
        hit(t.player, z);
        assertEquals(1, layer(z));
        ServerPlayer alex = t.game.join("Alex");
        alex.m_150109_().m_6836_(0, sword.m_41777_());
        // Alex holds a copy of the recorded sword yet adds no layer to this carrier, though the
        // copy starts layer 1 on a fresh zombie.
        hit(alex, z);
        assertEquals(1, layer(z));
        LivingEntity z2 = t.zombie(1, 1);
        hit(alex, z2);
        assertEquals(1, layer(z2));
    }

    @Test
    void drainsCarrierAndMendsWeaponThenClears() {
        TestGame t = new TestGame();
        LivingEntity z = t.zombie(1, 1);
        ItemStack sword = t.hold(forged(Items.IRON_SWORD));
        sword.m_41663_(Enchantments.f_44977_, 2);
        sword.m_41721_(100);
        hit(t.player, z);
        t.game.tick(20);
        hit(t.player, z);
        // The sword moves from the hand to inventory slot 20 and is still found for mending.
        t.player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        t.player.m_150109_().m_6836_(20, sword);
        float hp = z.m_21223_();
        t.game.tick(20);
        // The reapplied layer 2 drains once in these 20 ticks, at remaining duration 190. With
        // Sharpness II that is 2 * 1.0 + 2 * 0.5 = 3.0 health, mending ceil(3.0) = 3, so wear
        // falls from 100 to 97.
        assertEquals(hp - 3.0F, z.m_21223_(), 1e-4);
        assertEquals(97, sword.m_41773_());
        // Two 100-tick waits outlast the 200-tick duration of the last application, with health
        // refilled so the zombie survives the drains. Expiry then clears all three records.
        for (int i = 0; i < 2; i++) { z.m_21153_(20); t.game.tick(100); }
        assertEquals(0, layer(z));
        assertEquals("", readOwnerId(z));
        assertEquals("", readCarrierWeaponId(z));
        assertFalse(z.getPersistentData().m_128441_(BloodDrinkerEffect.SHARPNESS_TAG));
    }

    @Test
    void effectAlwaysApplicable() {
        TestGame t = new TestGame();
        MobEffectEvent.Applicable e = new MobEffectEvent.Applicable(t.zombie(1, 1), BloodDrinkerEffect.instance(1));
        // The handler turns even a preset DENY into ALLOW for blood drinking, while an unrelated
        // effect keeps DEFAULT.
        e.setResult(Event.Result.DENY);
        MinecraftForge.EVENT_BUS.post(e);
        assertEquals(Event.Result.ALLOW, e.getResult());
        e = new MobEffectEvent.Applicable(t.player, new MobEffectInstance(MobEffects.f_19610_, 20, 0));
        MinecraftForge.EVENT_BUS.post(e);
        assertEquals(Event.Result.DEFAULT, e.getResult());
    }

    @Test
    void enchantmentRules() {
        Enchantment e = ench();
        for (Item i : new Item[]{Items.IRON_SWORD, Items.IRON_AXE, Items.TRIDENT}) assertTrue(e.m_6081_(new ItemStack(i)));
        assertFalse(e.m_6081_(new ItemStack(Items.BOW)));
        assertEquals(1, e.m_6586_());
        assertTrue(e.m_6591_());
        assertFalse(e.canApplyAtEnchantingTable(new ItemStack(Items.IRON_SWORD)));
        assertTrue(e.isAllowedOnBooks());
        assertFalse(e.m_44695_(Enchantments.f_44962_));
        // It rejects f_44962_ but combines with f_44977_, the sharpness BloodDrinkerEffect reads.
        assertTrue(e.m_44695_(Enchantments.f_44977_));
    }
}
