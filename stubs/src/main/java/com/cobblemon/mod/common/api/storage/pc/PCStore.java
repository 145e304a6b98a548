// Stand-in for Cobblemon's PCStore: a player's PC of three boxes.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.stream.Stream;

/** Three boxes of 30; a Pokémon put in is player-owned, one taken out is wild again. */
public class PCStore {
    private final List<PCBox> boxes = Stream.generate(PCBox::new).limit(3).toList();

    public List<PCBox> getBoxes() {
        return boxes;
    }

    /** The Pokémon at the position, or null when it is empty or out of range. */
    public Pokemon get(PCPosition position) {
        return position.box() >= 0 && position.box() < boxes.size() ? boxes.get(position.box()).get(position.slot()) : null;
    }

    /** Empties the position; false when it was already empty. */
    public boolean remove(PCPosition position) {
        if (get(position) == null) return false;
        boxes.get(position.box()).set(position.slot(), null);
        return true;
    }

    /** Puts the Pokémon in the first empty slot of the first box with room; false when full. */
    public boolean add(Pokemon pokemon) {
        for (PCBox box : boxes) {
            int slot = box.firstEmpty();
            if (slot >= 0) {
                box.set(slot, pokemon);
                return true;
            }
        }
        return false;
    }
}
