// Stand-in for Cobblemon's CustomPokemonProperty: an extra key=value in a property string.
package com.cobblemon.mod.common.api.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** A property beyond the built-in ones; it writes itself as one token and can apply itself. */
public interface CustomPokemonProperty {
    /** The token for a property string, e.g. {@code glowing=true} or {@code pattern="striped"}. */
    String asString();

    void apply(Pokemon pokemon);
}
