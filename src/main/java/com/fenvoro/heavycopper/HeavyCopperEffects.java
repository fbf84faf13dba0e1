/*
 * Collects the mod's status effects in a deferred register keyed by HeavyCopper.MOD_ID;
 * register(bus) has to attach it to an event bus before BLOOD_DRINKING can resolve.
 */
package com.fenvoro.heavycopper;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 重铜模组状态效果的延迟注册。 */
public final class HeavyCopperEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, HeavyCopper.MOD_ID);

    /**
     * Registered as blood_drinking, built by the BloodDrinkerEffect constructor.
     */
    public static final RegistryObject<MobEffect> BLOOD_DRINKING =
            EFFECTS.register("blood_drinking", BloodDrinkerEffect::new);

    public static void register(final IEventBus bus) {
        EFFECTS.register(bus);
    }

    private HeavyCopperEffects() {
    }
}
