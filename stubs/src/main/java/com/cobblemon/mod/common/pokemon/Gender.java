// Stand-in for Cobblemon's Gender.
package com.cobblemon.mod.common.pokemon;

/** The gender of a Pokémon. */
public enum Gender {
    MALE, FEMALE, GENDERLESS
}
