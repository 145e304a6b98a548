// Stand-in for Cobblemon's Nature: raises one stat and lowers another (or neither).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import net.minecraft.resources.ResourceLocation;

/** A nature such as cobblemon:adamant; neutral natures raise and lower nothing (null stats). */
public class Nature {
    private final ResourceLocation name;
    private final Stat increasedStat;
    private final Stat decreasedStat;

    public Nature(ResourceLocation name, Stat increasedStat, Stat decreasedStat) {
        this.name = name;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** The translation key, cobblemon.nature.<path>. */
    public String getDisplayName() {
        return "cobblemon.nature." + name.getPath();
    }

    /** The raised stat, or null for a neutral nature. */
    public Stat getIncreasedStat() {
        return increasedStat;
    }

    /** The lowered stat, or null for a neutral nature. */
    public Stat getDecreasedStat() {
        return decreasedStat;
    }
}
