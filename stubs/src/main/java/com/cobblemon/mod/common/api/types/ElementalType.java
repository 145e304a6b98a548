// Stand-in for Cobblemon's ElementalType: a Pokémon type such as grass or fire.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** A type, known by its lower-case name; its display name is the key cobblemon.type.<name>. */
public class ElementalType {
    private final String name;

    public ElementalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.type." + name);
    }
}
