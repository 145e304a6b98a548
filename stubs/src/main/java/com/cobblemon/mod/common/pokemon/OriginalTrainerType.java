// Stand-in for Cobblemon's OriginalTrainerType: what kind of value a Pokémon's original trainer is.
package com.cobblemon.mod.common.pokemon;

/** NONE: no original trainer; PLAYER: the value is a player UUID; NPC: the value is a name. */
public enum OriginalTrainerType {
    NONE, PLAYER, NPC
}
