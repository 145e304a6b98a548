// Stand-in for Cobblemon's Moves registry, filled from the stand-in data file.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.data.StandInData;

import java.util.List;

/** Every move kind, by lower-case id. */
public final class Moves {
    private Moves() {
    }

    /** The move with that id, or null. */
    public static MoveTemplate getByName(String name) {
        return StandInData.get().moves.get(name);
    }

    /** All moves in data-file order. */
    public static List<MoveTemplate> all() {
        return List.copyOf(StandInData.get().moves.values());
    }
}
