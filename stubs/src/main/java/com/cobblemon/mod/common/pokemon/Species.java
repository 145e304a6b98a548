// Stand-in for Cobblemon's Species: a kind of Pokémon with its forms.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/** A species such as Bulbasaur (id cobblemon:bulbasaur); its first form is the standard one. */
public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final float maleRatio;
    private final List<FormData> forms;

    /**
     * Built by the data loader. maleRatio is the chance of a male, 0..1, or negative for a
     * genderless species; forms start with the standard form.
     */
    public Species(String name, int nationalPokedexNumber, float maleRatio, List<FormData> forms) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.maleRatio = maleRatio;
        this.forms = List.copyOf(forms);
    }

    /** The name, e.g. "Bulbasaur". */
    public String getName() {
        return name;
    }

    public ResourceLocation getResourceIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", toString());
    }

    /** The translated name, key cobblemon.species.<id>.name. */
    public MutableComponent getTranslatedName() {
        return Component.translatable("cobblemon.species." + toString() + ".name");
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public FormData getStandardForm() {
        return forms.get(0);
    }

    /** All forms, the standard form first. */
    public List<FormData> getForms() {
        return forms;
    }

    /** [GENDERLESS], [MALE], [FEMALE] or [MALE, FEMALE], from the species' ratio. */
    public List<Gender> getPossibleGenders() {
        if (maleRatio < 0) return List.of(Gender.GENDERLESS);
        if (maleRatio == 0) return List.of(Gender.FEMALE);
        if (maleRatio >= 1) return List.of(Gender.MALE);
        return List.of(Gender.MALE, Gender.FEMALE);
    }

    /** The standard form's first type. */
    public ElementalType getPrimaryType() {
        return getStandardForm().getPrimaryType();
    }

    /** The standard form's second type, or null. */
    public ElementalType getSecondaryType() {
        return getStandardForm().getSecondaryType();
    }

    float getMaleRatio() {
        return maleRatio;
    }

    /** The lower-case name, e.g. "bulbasaur". */
    @Override
    public String toString() {
        return name.toLowerCase();
    }
}
