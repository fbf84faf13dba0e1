// Stand-in for the host, not the real source.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    /** Set by the loader around the mod's construction. */
    public static void begin(IEventBus modBus) { current = new FMLJavaModLoadingContext(modBus); }

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    public IEventBus getModEventBus() { return modBus; }
}
