// Stand-in for Cobblemon's Stats: the six permanent stats.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

/** The six stats, in the order HP, Attack, Defence, Sp. Attack, Sp. Defence, Speed. */
public enum Stats implements Stat {
    /**
     * Only the six permanent stats are here; Cobblemon's enum also has the battle-only accuracy
     * and evasion.
     */
    HP("hp"), ATTACK("attack"), DEFENCE("defence"),
    SPECIAL_ATTACK("special_attack"), SPECIAL_DEFENCE("special_defence"), SPEED("speed");

    private final ResourceLocation identifier;

    Stats(String path) {
        this.identifier = ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }

    @Override
    public ResourceLocation getIdentifier() {
        return identifier;
    }

    /** The stat whose id path is the given one (e.g. "special_attack"), or null. */
    public static Stats byPath(String path) {
        for (Stats stat : values()) {
            if (stat.identifier.getPath().equals(path)) return stat;
        }
        return null;
    }
}
