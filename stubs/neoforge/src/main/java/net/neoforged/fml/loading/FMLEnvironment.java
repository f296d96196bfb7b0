// Stand-in for FML's FMLEnvironment: the physical side the game runs on.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** Set by the loader as the game launches. */
    public static Dist dist;

    private FMLEnvironment() {}
}
