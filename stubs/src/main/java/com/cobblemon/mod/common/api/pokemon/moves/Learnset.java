// Stand-in for Cobblemon's learnset: the moves a form can learn.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.List;

/** The moves a form can learn, in data-file order. */
public class Learnset {
    private final List<MoveTemplate> moves;

    public Learnset(List<MoveTemplate> moves) {
        this.moves = List.copyOf(moves);
    }

    public List<MoveTemplate> getAllLegalMoves() {
        return moves;
    }
}
