// Stand-in for Cobblemon's MoveTemplate: a registered move kind.
package com.cobblemon.mod.common.api.moves;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** A move kind with a lower-case id such as "vinewhip". */
public class MoveTemplate {
    private final String name;

    public MoveTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The translated name, key cobblemon.move.<name>. */
    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move." + name);
    }

    /** A move of this kind for a Pokémon's move set. */
    public Move create() {
        return new Move(this);
    }
}
