// Stand-in for Cobblemon's PokemonSpecies registry, filled from the stand-in data file.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.data.StandInData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Every species, by id (cobblemon:bulbasaur ...). */
public final class PokemonSpecies {
    private PokemonSpecies() {
    }

    /** The species with that id, or null. */
    public static Species getByIdentifier(ResourceLocation identifier) {
        return StandInData.get().species.get(identifier);
    }

    /** All species in data-file (national dex) order. */
    public static List<Species> getImplemented() {
        // Returns every loaded species, unlike Cobblemon, which keeps only species marked
        // implemented.
        return List.copyOf(StandInData.get().species.values());
    }
}
