// Stand-in for Cobblemon's PokemonEntity: a Pokémon standing in the world.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * An entity with a random UUID holding a wild Pokémon. Add it to a world with
 * {@code serverLevel.addFreshEntity(entity)}.
 */
public class PokemonEntity extends Entity {
    private final Pokemon pokemon;

    /** Marks the Pokémon wild (not player-owned). */
    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level, UUID.randomUUID());
        this.pokemon = pokemon;
        pokemon.setPlayerOwned(false);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
