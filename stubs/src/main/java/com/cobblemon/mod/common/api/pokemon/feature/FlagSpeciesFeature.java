// Stand-in for Cobblemon's FlagSpeciesFeature: an on/off feature.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

/** A feature that is on or off; written as {@code name=true} or {@code name=false}. */
public class FlagSpeciesFeature implements SpeciesFeature, CustomPokemonProperty {
    private final String name;
    private final boolean enabled;

    public FlagSpeciesFeature(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String asString() {
        return name + "=" + enabled;
    }

    /** Replaces the Pokémon's feature of the same name with this one. */
    @Override
    public void apply(Pokemon pokemon) {
        pokemon.getFeatures().removeIf(f -> f.getName().equals(name));
        pokemon.getFeatures().add(this);
    }
}
