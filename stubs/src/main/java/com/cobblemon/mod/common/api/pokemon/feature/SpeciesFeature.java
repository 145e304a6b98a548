// Stand-in for Cobblemon's SpeciesFeature: a named extra value a Pokémon carries.
package com.cobblemon.mod.common.api.pokemon.feature;

/** A named value on a Pokémon, held in {@code Pokemon.getFeatures()}. */
public interface SpeciesFeature {
    String getName();
}
