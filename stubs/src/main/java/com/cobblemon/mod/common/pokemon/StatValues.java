// Stand-in for Cobblemon's per-stat value holders (IVs and EVs).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.HashMap;
import java.util.Map;

/** A number per stat, used for a Pokémon's IVs and EVs; a stat with no value counts as 0. */
public class StatValues {
    private final Map<Stat, Integer> values = new HashMap<>();

    /** The stored value, or 0 when none is stored. */
    public int getOrDefault(Stat stat) {
        return values.getOrDefault(stat, 0);
    }

    /** Stores the value as given. */
    public void set(Stat stat, int value) {
        values.put(stat, value);
    }
}
