/*
 * Builds the short slot label that screens show for the Pokémon being edited, using the shared
 * editor state.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.network.chat.Component;

/**
 * Shared client utilities for screens that render slot labels.
 */
public final class EditorUiUtils {
    private EditorUiUtils() {}

    /**
     * Shows the translated entity label, then a one-based "box-slot" label for PC edits (pcBox 0
     * and pcSlot 4 give "1-5"), and otherwise selectedSlot + 1.
     */
    public static String slotLabel() {
        if (EditorState.isEntityMode) return Component.translatable("gui.cobblemoneditor.slot.entity").getString();
        if (EditorState.storeType == EditorState.STORE_PC) {
            return (EditorState.pcBox + 1) + "-" + (EditorState.pcSlot + 1);
        }
        return String.valueOf(EditorState.selectedSlot + 1);
    }
}
