// Stand-in for Minecraft's GuiGraphics: draws nothing, but records each string drawn and where.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * The drawing target of one frame. Textures, fills, items and scissors are ignored; every string
 * drawn (by drawString, drawCenteredString, widgets and tooltips) is recorded with its position on
 * screen after the {@link #pose()} translation and scale. Read them with {@link #drawnText()}.
 */
public class GuiGraphics {
    /** One drawn string: its text (formatting codes kept) and its top-left corner on screen. */
    public record DrawnText(String text, int x, int y) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> drawn = new ArrayList<>();

    /** The transform applied to everything drawn next. */
    public PoseStack pose() {
        return pose;
    }

    /** Every string drawn so far, in drawing order. */
    public List<DrawnText> drawnText() {
        return Collections.unmodifiableList(drawn);
    }

    /** Draws the text at (x, y) and returns x plus its width. */
    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // The text is only recorded, not drawn; color and shadow are ignored.
        record(text, x, y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text == null ? null : text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text == null ? null : text.getString(), x, y, color, shadow);
    }

    /** Draws the text with its middle at x. */
    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text == null ? null : text.getString(), x, y, color);
    }

    /** Draws a tooltip box for the mouse; its text is recorded 12 px right of and above the mouse. */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Vanilla moves a tooltip back inside the screen near an edge; this stub always records it
        // at this fixed offset.
        record(text.getString(), mouseX + 12, mouseY - 12);
    }

    /** Draws a stretched region of a texture: 11 arguments, (u, v, uWidth, vHeight) from the texture. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    /** Draws a region of a texture at 1:1: 9 arguments. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    /**
     * Fill, scissor, flush and renderItem do nothing here, and a scissor does not hide recorded
     * text, unlike vanilla's clipping.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void flush() {
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    private void record(String text, int x, int y) {
        if (text == null || text.isEmpty()) {
            return;
        }
        drawn.add(new DrawnText(text, (int) Math.round(pose.screenX(x)), (int) Math.round(pose.screenY(y))));
    }
}
