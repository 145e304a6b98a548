// Stand-in for Cobblemon's ElementalType: a Pokémon type such as grass or fire.
package com.cobblemon.mod.common.api.types;

/** A type, known by its lower-case name. */
public class ElementalType {
    private final String name;

    public ElementalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
