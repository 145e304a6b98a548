// Stand-in for Cobblemon's PotentialAbility: an ability a form can have.
package com.cobblemon.mod.common.api.abilities;

/** One of the abilities a form allows. */
public class PotentialAbility {
    private final AbilityTemplate template;

    public PotentialAbility(AbilityTemplate template) {
        this.template = template;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }
}
