// Stand-in for the host, not the real source.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final ResourceLocation f_12968_ = new ResourceLocation("open_chest");
    public static final StatType<Item> f_12982_ = new StatType<>("used");

    private Stats() {
    }
}
