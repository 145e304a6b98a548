// Stand-in for Cobblemon's PCBox: one box of 30 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Thirty slots, 0..29. */
public class PCBox {
    private final Pokemon[] slots = new Pokemon[30];

    /** The Pokémon in the slot, or null when it is empty or out of range. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    void set(int slot, Pokemon pokemon) {
        if (slots[slot] != null) slots[slot].setPlayerOwned(false);
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setPlayerOwned(true);
    }

    int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) return i;
        }
        return -1;
    }
}
