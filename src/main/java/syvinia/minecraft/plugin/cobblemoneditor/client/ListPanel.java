/*
 * Scales a fixed-size background texture to fit the screen without enlarging it, centres it, and
 * derives from the same scale an inner frame rectangle and a back-button position. layout must run
 * before the frame and back-button methods, which read scale and the panel position it sets.
 * renderParentOverlay draws a parent screen dimmed beneath the current one.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.mojang.blaze3d.platform.GlConst;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

public final class ListPanel {
    public static final ResourceLocation BG =
            ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "textures/list.png");

    /**
     * Texture size in pixels; the frame corners below are texture coordinates.
     */
    public static final int IMG_W = 218;
    public static final int IMG_H = 258;

    public static final int FRAME_X0 = 22;
    public static final int FRAME_Y0 = 16;
    public static final int FRAME_X1 = 196;
    public static final int FRAME_Y1 = 242;

    /**
     * Inner canvas is 174 by 226 texture pixels.
     */
    public static final int CANVAS_W = FRAME_X1 - FRAME_X0;
    public static final int CANVAS_H = FRAME_Y1 - FRAME_Y0;

    private static final float MAX_SCALE = 1.0f;

    public float scale;
    public int panelX, panelY, panelW, panelH;

    public void layout(int screenW, int screenH) {
        // Keeps 4 pixels of margin per side: a 427x240 screen gives 0.899, a 196x232 panel at
        // (115, 4).
        float s = Math.min((screenW - 8f) / IMG_W, (screenH - 8f) / IMG_H);
        s = Math.min(s, MAX_SCALE);
        // A floor of 0.1 keeps tiny windows from collapsing the panel.
        if (s < 0.1f) s = 0.1f;
        this.scale = s;
        this.panelW = Math.round(IMG_W * s);
        this.panelH = Math.round(IMG_H * s);
        this.panelX = (screenW - panelW) / 2;
        this.panelY = (screenH - panelH) / 2;
    }

    public void render(GuiGraphics g) {
        g.blit(BG, panelX, panelY, panelW, panelH,
                0.0f, 0.0f, IMG_W, IMG_H, IMG_W, IMG_H);
    }

    public static void renderParentOverlay(GuiGraphics g, Screen parent, int mouseX, int mouseY, float partialTick) {
        // Clearing depth after flushing lets what follows draw over the parent's depth-tested
        // content, then a half-transparent black fill dims it.
        parent.render(g, mouseX, mouseY, partialTick);
        g.flush();
        RenderSystem.clear(
                GlConst.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
        g.fill(0, 0, parent.width, parent.height, 0x80000000);
    }

    public int frameX() {
        // Frame offsets scale with the panel: 22 at 0.899 rounds to 20.
        return panelX + Math.round(FRAME_X0 * scale);
    }

    public int frameY() {
        return panelY + Math.round(FRAME_Y0 * scale);
    }

    public int frameW() {
        return Math.round(CANVAS_W * scale);
    }

    public int frameH() {
        return Math.round(CANVAS_H * scale);
    }

    public static final ResourceLocation BACK_BTN =
            ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "textures/back_button.png");
    public static final ResourceLocation BACK_BTN_HOVER =
            ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "textures/back_button_hover.png");

    /**
     * The 24x14 texture is drawn shrunk to 18x11.
     */
    public static final int BACK_TEX_W = 24;
    public static final int BACK_TEX_H = 14;
    public static final int BACK_W = 18;
    public static final int BACK_H = 11;

    public int backX() {
        // Right-aligned 1 pixel inside the frame and raised 5 pixels above its top edge.
        return frameX() + frameW() - BACK_W - 1;
    }

    public int backY() {
        return frameY() - 5;
    }

    public boolean backHovered(double mx, double my) {
        int bx = backX(), by = backY();
        // Half-open bounds, so the pixel just past the right or bottom edge is outside.
        return mx >= bx && mx < bx + BACK_W && my >= by && my < by + BACK_H;
    }

    public void renderBack(GuiGraphics g, int mx, int my) {
        ResourceLocation tex = backHovered(mx, my) ? BACK_BTN_HOVER : BACK_BTN;
        g.blit(tex, backX(), backY(), BACK_W, BACK_H,
                0.0f, 0.0f, BACK_TEX_W, BACK_TEX_H, BACK_TEX_W, BACK_TEX_H);
    }
}
