// Stand-in for Cobblemon's Stat: one of a Pokémon's stats.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

/** A stat, known by its id (cobblemon:hp, cobblemon:attack, ...). */
public interface Stat {
    /** The stat id; its path is hp, attack, defence, special_attack, special_defence or speed. */
    ResourceLocation getIdentifier();
}
