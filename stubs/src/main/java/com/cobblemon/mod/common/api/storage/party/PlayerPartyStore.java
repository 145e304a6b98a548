// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Six slots, 0..5; a Pokémon put in is player-owned, one taken out is wild again. */
public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];

    /** The Pokémon in the slot, or null when it is empty or out of range. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    /** Puts the Pokémon (null empties the slot) in the slot, replacing what was there. */
    public void set(int slot, Pokemon pokemon) {
        if (slots[slot] != null) slots[slot].setPlayerOwned(false);
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setPlayerOwned(true);
    }

    /** Empties the slot; false when it was already empty. */
    public boolean remove(PartyPosition position) {
        if (get(position.slot()) == null) return false;
        set(position.slot(), null);
        return true;
    }

    /** Puts the Pokémon in the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                set(i, pokemon);
                return true;
            }
        }
        return false;
    }
}
