// Stand-in for Cobblemon's FormData: one form of a species (its standard form or e.g. an Alola form).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Map;

/**
 * A form: its name, the aspects that select it (none for the standard form), types, base stats,
 * abilities, learnable moves, size, pokédex keys and drops.
 */
public class FormData {
    private final String name;
    private final List<String> aspects;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Map<Stat, Integer> baseStats;
    private final List<PotentialAbility> abilities;
    private final Learnset moves;
    private final float height;
    private final float weight;
    private final List<String> pokedex;
    private final DropTable drops;

    /** Built by the data loader; secondaryType may be null. */
    public FormData(String name, List<String> aspects, ElementalType primaryType, ElementalType secondaryType,
                    Map<Stat, Integer> baseStats, List<PotentialAbility> abilities, Learnset moves,
                    float height, float weight, List<String> pokedex, DropTable drops) {
        this.name = name;
        this.aspects = List.copyOf(aspects);
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.baseStats = Map.copyOf(baseStats);
        this.abilities = List.copyOf(abilities);
        this.moves = moves;
        this.height = height;
        this.weight = weight;
        this.pokedex = List.copyOf(pokedex);
        this.drops = drops;
    }

    /** The display form name, e.g. "Normal" or "Alola". */
    public String getName() {
        return name;
    }

    /** The name lower-cased with anything but letters and digits removed, e.g. "alola". */
    public String formOnlyShowdownId() {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /** The aspects a Pokémon needs to be in this form; empty for the standard form. */
    public List<String> getAspects() {
        return aspects;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    /** The second type, or null. */
    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public Iterable<PotentialAbility> getAbilities() {
        return abilities;
    }

    public Learnset getMoves() {
        return moves;
    }

    /** Height in decimetres. */
    public float getHeight() {
        return height;
    }

    /** Weight in hectograms. */
    public float getWeight() {
        return weight;
    }

    /** Translation keys of the pokédex entries. */
    public List<String> getPokedex() {
        return pokedex;
    }

    public DropTable getDrops() {
        return drops;
    }

    /** True when the form lists an ability with that id. */
    boolean allowsAbility(String abilityName) {
        return abilities.stream().anyMatch(a -> a.getTemplate().getName().equals(abilityName));
    }

    /** The abilities as a list, for picking one. */
    List<PotentialAbility> abilityList() {
        return abilities;
    }
}
