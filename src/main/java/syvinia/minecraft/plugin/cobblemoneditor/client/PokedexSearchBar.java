/*
 * A single-line text field drawn as a coloured strip with a magnifying-glass icon, driven entirely
 * by the owning screen, which forwards its render, click, character and key events here. The
 * public query and focused fields are the state it shares with that screen. Typing and editing
 * keys only act while focused, and onChange runs after each edit that actually changes query.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

/** Reusable Pokedex-style search bar with magnifying glass icon and text input. */
public class PokedexSearchBar {

    /**
     * The icon is drawn at 7x7 from a 14x14 texture region, so it is scaled to half size.
     */
    private static final ResourceLocation SEARCH_ICON =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/pokedex/search_icon.png");
    private static final ResourceLocation UNIFORM = ResourceLocation.withDefaultNamespace("uniform");

    private final int x, y, w, h;
    private final Runnable onChange;
    /**
     * Upper bound on query length in characters; once reached, further characters are dropped.
     */
    private int maxLength = 64;

    /**
     * Read directly by the owner, typically inside onChange, to get the current text.
     */
    public String query = "";
    public boolean focused = false;

    public PokedexSearchBar(int x, int y, int w, int h, Runnable onChange) {
        this.x = x; this.y = y; this.w = w; this.h = h; this.onChange = onChange;
    }

    public void setMaxLength(int max) { this.maxLength = max; }

    /** Render the search bar. Call from the screen's render method. */
    public void render(GuiGraphics g, Font font) {
        // Background
        g.fill(x, y, x + w, y + h, 0xFF3A96B6);
        // Search icon
        g.blit(SEARCH_ICON, x + 3, y + 3, 7, 7, 0.0F, 0.0F, 14, 14, 14, 14);
        // Text with blinking cursor
        String display;
        // The translated placeholder appears only when the field is empty and unfocused; a focused
        // empty field shows just the cursor.
        if (query.isEmpty() && !focused) {
            display = Component.translatable("gui.cobblemoneditor.search").getString();
        } else {
            // The cursor blinks on a one-second cycle: for example, 1200 ms gives 1200/500 = 2,
            // which is even, so "_" is shown; from 1500 ms it is hidden.
            display = query + (focused && (Util.getMillis() / 500) % 2 == 0 ? "_" : "");
        }
        g.drawString(font, Component.literal(display)
                .withStyle((Style s) -> s.withFont(UNIFORM)), x + 13, y + 2, 0xFFFFFFFF, true);
    }

    /** Returns true if this click focused the search bar. */
    public boolean mouseClicked(double mx, double my) {
        // Every left click reassigns focus, so a click outside the bar unfocuses it; the right and
        // bottom edges are exclusive.
        focused = mx >= x && mx < x + w && my >= y && my < y + h;
        return focused;
    }

    /** Handle character typed. Returns true if input was consumed. */
    public boolean charTyped(char c) {
        // Control characters below 32 and DEL (127) are rejected, so only printable characters
        // enter the query.
        if (!focused || c < 32 || c == 127) return false;
        if (query.length() < maxLength) {
            query += c;
            if (onChange != null) onChange.run();
            return true;
        }
        // At maxLength, returning false lets the caller pass the character on.
        return false;
    }

    /** Handle key press. Returns true if input was consumed. */
    public boolean keyPressed(int keyCode) {
        if (!focused) return false;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!query.isEmpty()) {
                query = query.substring(0, query.length() - 1);
                if (onChange != null) onChange.run();
            }
            // Backspace is consumed even when the query is already empty.
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape works in two stages: the first clears a non-empty query and keeps focus, and
            // a second one unfocuses. Both are consumed, so the owning screen does not act on
            // Escape while the bar is focused.
            if (!query.isEmpty()) { query = ""; if (onChange != null) onChange.run(); return true; }
            focused = false;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            focused = false;
            return true;
        }
        // Other keys are not consumed and fall through to the caller.
        return false;
    }
}
