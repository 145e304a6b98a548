// Stand-in for Cobblemon's main object: storage, config and start-up.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.cobblemon.mod.common.data.StandInData;

/** The entry point: {@link #initialize()} at start, then storage and config. */
public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();
    private final CobblemonConfig config = new CobblemonConfig();

    private Cobblemon() {
    }

    /**
     * Loads the data file and registers the balls and held items as items. Safe to call more than
     * once; every registry also loads the data on first use.
     */
    public void initialize() {
        // Only the data file is loaded here, while Cobblemon's own initialize performs the mod's
        // whole start-up.
        StandInData.get();
    }

    /** Each player's party and PC. */
    public PokemonStoreManager getStorage() {
        return storage;
    }

    public CobblemonConfig getConfig() {
        return config;
    }
}
