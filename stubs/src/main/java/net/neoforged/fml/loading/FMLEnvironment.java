// Stand-in for NeoForge's FMLEnvironment.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The physical side; the loader sets it before it constructs any mod. */
public final class FMLEnvironment {
    /**
     * Always CLIENT in this stub; NeoForge asks the loader.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
