// Stand-in for Cobblemon's MoveSet: a Pokémon's four move slots.
package com.cobblemon.mod.common.api.moves;

/** Four move slots, 0..3; an empty slot holds null. */
public class MoveSet {
    private final Move[] moves = new Move[4];

    /** The move in the slot, or null when the slot is empty or out of range. */
    public Move get(int slot) {
        return slot >= 0 && slot < moves.length ? moves[slot] : null;
    }

    /** Puts the move (null empties the slot) in slot 0..3. */
    public void setMove(int slot, Move move) {
        moves[slot] = move;
    }
}
