/*
 * Collects the mod's three enchantments in a deferred register under HeavyCopper.MOD_ID. Each
 * RegistryObject resolves only after register(bus) has attached the register to an event bus and
 * registration has run.
 */
package com.fenvoro.heavycopper;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 重铜模组附魔的延迟注册。 */
public final class HeavyCopperEnchantments {

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, HeavyCopper.MOD_ID);

    /** 连射。 */
    public static final RegistryObject<Enchantment> VOLLEY =
            ENCHANTMENTS.register("volley", VolleyEnchantment::new);

    /** 血液铸造。 */
    public static final RegistryObject<Enchantment> OTHER_BLOOD_FORGE =
            ENCHANTMENTS.register("other_blood_forge", BloodForgeEnchantment::new);

    /** 活力修补。 */
    public static final RegistryObject<Enchantment> VIGOR_MENDING =
            ENCHANTMENTS.register("vigor_mending", VigorMendingEnchantment::new);

    public static void register(final IEventBus bus) {
        ENCHANTMENTS.register(bus);
    }

    private HeavyCopperEnchantments() {
    }
}
