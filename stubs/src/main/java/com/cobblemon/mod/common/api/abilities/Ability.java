// Stand-in for Cobblemon's Ability: the ability one Pokémon has.
package com.cobblemon.mod.common.api.abilities;

/** An ability held by a Pokémon; made with {@link AbilityTemplate#create}. */
public class Ability {
    private final AbilityTemplate template;
    private final boolean forced;

    Ability(AbilityTemplate template, boolean forced) {
        this.template = template;
        this.forced = forced;
    }

    public String getName() {
        return template.getName();
    }

    /** The translation key of the ability's name. */
    public String getDisplayName() {
        return template.getDisplayName();
    }

    /** True when the ability was set regardless of what the form allows. */
    public boolean getForced() {
        return forced;
    }
}
