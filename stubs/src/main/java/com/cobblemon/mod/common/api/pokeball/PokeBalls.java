// Stand-in for Cobblemon's PokeBalls registry, filled from the stand-in data file.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.data.StandInData;
import com.cobblemon.mod.common.pokeball.PokeBall;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
/** Every ball, by id; the first one (cobblemon:poke_ball) is the default. */
public final class PokeBalls {
    private PokeBalls() {
    }
    /** All balls in data-file order. */
    public static List<PokeBall> all() {
        return List.copyOf(StandInData.get().balls.values());
    }

    /** The ball with that id, or null. */
    public static PokeBall getPokeBall(ResourceLocation name) {
        return StandInData.get().balls.get(name);
    }
}
