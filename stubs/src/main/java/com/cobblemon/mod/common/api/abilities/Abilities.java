// Stand-in for Cobblemon's Abilities registry, filled from the stand-in data file.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.data.StandInData;

import java.util.List;

/** Every ability kind, by lower-case id. */
public final class Abilities {
    private Abilities() {
    }

    /** The ability with that id, or null. */
    public static AbilityTemplate get(String name) {
        return StandInData.get().abilities.get(name);
    }

    /** All abilities in data-file order. */
    public static List<AbilityTemplate> all() {
        return List.copyOf(StandInData.get().abilities.values());
    }
}
