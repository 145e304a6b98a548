package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Panel frame and background texture constants.
 * GUI elements are positioned relative to frameX/frameY.
 */
public final class EditorPanel {
    public static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
            "cobblemoneditor", "textures/background.png");

    /** Full texture size. */
    public static final int IMG_W = 345, IMG_H = 205;

    /** frame area within the texture */
    public static final int FRAME_X0 = 16, FRAME_Y0 = 18, FRAME_X1 = 329, FRAME_Y1 = 187;
    /**
     * The drawable area inside the texture border is 329 - 16 = 313 wide and 187 - 18 = 169 high.
     */
    public static final int CANVAS_W = FRAME_X1 - FRAME_X0, CANVAS_H = FRAME_Y1 - FRAME_Y0;

    /** dynamic layout computed by layout() */
    public float scale;
    public int panelX, panelY, panelW, panelH;

    /** Calculate panel position (texture at 1:1, centered). */
    public void layout(int screenW, int screenH) {
        // The scale stays at 1, so the frame helpers return the raw texture offsets: frameX =
        // panelX + 16 and frameW = 313.
        scale = 1f;
        panelW = IMG_W; panelH = IMG_H;
        // Centres the panel using integer halves. For example, a 480px wide screen gives 240 - 172
        // = 68.
        panelX = screenW / 2 - IMG_W / 2;
        panelY = screenH / 2 - IMG_H / 2;
    }

    /** draw background texture */
    public void render(GuiGraphics g) {
        // Draws the whole 345x205 texture at 1:1 at the panel position.
        g.blit(BG, panelX, panelY, panelW, panelH, 0, 0, IMG_W, IMG_H, IMG_W, IMG_H);
    }

    /* ---- Frame coordinate helpers ---- */
    public int frameX() { return panelX + Math.round(FRAME_X0 * scale); }
    public int frameY() { return panelY + Math.round(FRAME_Y0 * scale); }
    public int frameW() { return Math.round(CANVAS_W * scale); }
    public int frameH() { return Math.round(CANVAS_H * scale); }

    /* ---- Coordinate mapping: local coordinates relative to frame -> panel ---- */
    public int x(int localX) { return frameX() + localX; }
    public int y(int localY) { return frameY() + localY; }
}
