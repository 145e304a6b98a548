// Stand-in for Cobblemon's config: the one setting the mod reads.
package com.cobblemon.mod.common.config;

/** Fixed settings. */
public class CobblemonConfig {
    /** The highest friendship a Pokémon can have: 255. */
    public int getMaxPokemonFriendship() {
        // Fixed in this stub; Cobblemon reads this from its config, where 255 is only the default.
        return 255;
    }
}
