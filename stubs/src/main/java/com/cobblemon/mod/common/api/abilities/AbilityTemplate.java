// Stand-in for Cobblemon's AbilityTemplate: a registered ability kind.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

/** An ability kind with a lower-case id such as "overgrow". */
public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The translation key of the name, cobblemon.ability.<name>. */
    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }

    /** The translation key of the description, cobblemon.ability.<name>.desc. */
    public String getDescription() {
        return "cobblemon.ability." + name + ".desc";
    }

    /**
     * A Pokémon's ability of this kind. Forced abilities stay when the species or form changes
     * even if the new form cannot have them; the priority is accepted but not used.
     */
    public Ability create(boolean forced, Priority priority) {
        return new Ability(this, forced);
    }
}
