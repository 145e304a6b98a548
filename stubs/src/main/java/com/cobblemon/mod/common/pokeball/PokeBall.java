// Stand-in for Cobblemon's PokeBall: a kind of ball a Pokémon was caught in.
package com.cobblemon.mod.common.pokeball;

import net.minecraft.resources.ResourceLocation;

/** A ball, known by its id (e.g. cobblemon:poke_ball), which is also its item id. */
public class PokeBall {
    private final ResourceLocation name;

    public PokeBall(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }
}
