// Stand-in for the host, not the real source.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The launcher runs the client of a single-player game. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
