// Stand-in for Architectury's Platform: the physical side the game runs as.
package dev.architectury.platform;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/** Facts about the running platform. */
public final class Platform {
    private Platform() {
    }

    /** The physical side, as the loader set it. */
    public static Dist getEnv() {
        return FMLEnvironment.dist;
    }
}
