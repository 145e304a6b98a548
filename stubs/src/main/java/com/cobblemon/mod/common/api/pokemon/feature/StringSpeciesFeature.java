// Stand-in for Cobblemon's StringSpeciesFeature: a feature holding a text value.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

/** A feature with a text value; written as {@code name="value"} (always quoted). */
public class StringSpeciesFeature implements SpeciesFeature, CustomPokemonProperty {
    private final String name;
    private final String value;

    public StringSpeciesFeature(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String asString() {
        return name + "=" + PokemonProperties.quote(value);
    }

    /** Replaces the Pokémon's feature of the same name with this one. */
    @Override
    public void apply(Pokemon pokemon) {
        pokemon.getFeatures().removeIf(f -> f.getName().equals(name));
        pokemon.getFeatures().add(this);
    }
}
