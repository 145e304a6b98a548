// Stand-in for Cobblemon's RenderablePokemon: what a model draw needs to know about a Pokémon.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import net.minecraft.world.item.ItemStack;

/** A species with aspects and a held item, as handed to the (no-op) model drawing. */
public record RenderablePokemon(Species species, Set<String> aspects, ItemStack heldItem) {
}
