/*
 * Registers one global loot modifier codec under "add_enchanted_book" through a deferred register.
 * The supplier returns the codec AddEnchantedBookLootModifier already holds as a static field.
 * Nothing reaches the registry until register(modBus) attaches SERIALIZERS to the mod bus.
 */
package com.fenvoro.heavycopper;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 注册重铜自定义战利品修正器的编解码器。 */
public final class HeavyCopperLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, HeavyCopper.MOD_ID);

    /**
     * The supplier hands back the existing static CODEC instead of building a new one.
     */
    public static final RegistryObject<Codec<AddEnchantedBookLootModifier>> ADD_ENCHANTED_BOOK =
            SERIALIZERS.register("add_enchanted_book", () -> AddEnchantedBookLootModifier.CODEC);

    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }

    private HeavyCopperLootModifiers() {
    }
}
