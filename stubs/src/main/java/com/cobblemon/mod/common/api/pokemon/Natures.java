// Stand-in for Cobblemon's Natures registry, filled from the stand-in data file.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.data.StandInData;
import com.cobblemon.mod.common.pokemon.Nature;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** The 25 natures, by id (cobblemon:hardy ...). */
public final class Natures {
    private Natures() {
    }

    /** All natures in data-file order. */
    public static List<Nature> all() {
        return List.copyOf(StandInData.get().natures.values());
    }

    /** The nature with that id, or null. */
    public static Nature getNature(ResourceLocation name) {
        return StandInData.get().natures.get(name);
    }
}
