// Stand-in for Cobblemon's Move: a move in one Pokémon's move set.
package com.cobblemon.mod.common.api.moves;

/** A move a Pokémon knows; made with {@link MoveTemplate#create()}. */
public class Move {
    private final MoveTemplate template;

    Move(MoveTemplate template) {
        this.template = template;
    }

    /** The move's id, e.g. "vinewhip". */
    public String getName() {
        return template.getName();
    }
}
