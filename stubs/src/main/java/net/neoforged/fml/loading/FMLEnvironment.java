// Stand-in for FML's FMLEnvironment (net.neoforged.fml.loading), for building and running Lightworks without the game.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The physical side; the loader sets it before it builds any mod. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
