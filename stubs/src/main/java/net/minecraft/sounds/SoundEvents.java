// Stand-in for the host, not the real source.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11669_ = of("block.anvil.place");
    public static final SoundEvent f_11677_ = of("item.armor.equip_iron");
    public static final SoundEvent f_11685_ = of("entity.arrow.hit");
    public static final SoundEvent f_11687_ = of("entity.arrow.shoot");
    public static final SoundEvent f_11699_ = of("block.bell.use");
    public static final SoundEvent f_11700_ = of("block.bell.resonate");
    public static final SoundEvent f_11840_ = of("item.crossbow.hit");
    public static final SoundEvent f_11847_ = of("item.crossbow.shoot");
    public static final SoundEvent CROSSBOW_LOADING_END = of("item.crossbow.loading_end");

    private SoundEvents() {
    }

    private static SoundEvent of(String name) { return new SoundEvent(new ResourceLocation(name)); }
}
