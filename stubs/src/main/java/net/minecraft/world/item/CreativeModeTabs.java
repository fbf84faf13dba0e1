// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    /**
     * Only five tabs are defined here; the game also has others, such as natural blocks, redstone
     * and food.
     */
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String name) { return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name)); }

    /** The game's tabs in display order. */
    public static List<ResourceKey<CreativeModeTab>> tabs() { return List.of(f_256788_, f_256791_, f_256869_, f_256797_, f_256968_); }
}
