// Stand-in for the host, not the real source.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobEffects {
    /**
     * Unlike the game, slowness has no movement speed modifier.
     */
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81));
    public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));

    private MobEffects() {
    }

    private static MobEffect register(String name, MobEffect effect) { return ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(name), effect); }
}
