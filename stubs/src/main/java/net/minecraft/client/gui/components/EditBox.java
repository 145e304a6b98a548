// Stand-in for Minecraft's EditBox: a one-line text field that takes typing while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A text field. A click focuses it; while focused, typed characters are added at the end (up to
 * the max length, 32 unless set) and Backspace (259) removes the last one.
 */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Sets the max length, shortening a longer value. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
    }

    /** Sets the text, cut to the max length; null counts as empty. */
    public void setValue(String text) {
        String v = text == null ? "" : text;
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return active && isMouseOver(mouseX, mouseY);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !active || c < 32 || c == 127 || c == '\u00a7') {
            return false;
        }
        // Text always goes on the end here; vanilla inserts at the cursor and replaces any
        // selection.
        if (value.length() < maxLength) {
            value += c;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled; vanilla also handles the arrows, Delete, Home, End and
        // clipboard shortcuts.
        if (!isFocused() || !active || keyCode != KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
