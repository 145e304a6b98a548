// Stand-in for Cobblemon's TypeIcon: the type badges of a Pokémon; draws nothing.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.client.gui.GuiGraphics;

/** Type badges at a position; the stand-in has no textures, so render does nothing. */
public class TypeIcon {
    /** The arguments set where and how the badges would be drawn; the stand-in keeps none. */
    public TypeIcon(int x, int y, ElementalType type, ElementalType secondaryType, boolean centred,
                    boolean small, float secondaryOffset, float doubleCenteredOffset, float opacity) {
    }

    public void render(GuiGraphics graphics) {
    }
}
