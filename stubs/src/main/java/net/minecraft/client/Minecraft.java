// Stand-in for Minecraft's client: the open screen, the font, the clipboard, the local player and a task queue.
package net.minecraft.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.player.Player;

/**
 * The one game client of the process. Its window has a fixed GUI size of
 * {@value #GUI_WIDTH}x{@value #GUI_HEIGHT}; the host sets {@link #player} and the integrated
 * server, sends input to {@link #screen}, runs {@link #runAllTasks()} and renders with
 * {@link #renderScreen(int, int)}.
 */
public class Minecraft extends BlockableEventLoop {
    /**
     * Always false here; vanilla sets it from the operating system.
     */
    public static final boolean ON_OSX = false;
    /** The GUI size every screen is initialised at. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    private static final Minecraft INSTANCE = new Minecraft();

    /** The open screen, or null. */
    public Screen screen;
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    /** The local player; set by the host. */
    public Player player;
    private MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The integrated server, or null when none runs. */
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        singleplayerServer = server;
    }

    /**
     * Opens the screen: the old one, if any, gets {@link Screen#removed()}, then the new one is
     * initialised at the GUI size. Null closes the open screen.
     */
    public void setScreen(Screen next) {
        // Null here just closes the screen; vanilla may open another screen instead (such as the
        // title screen when no world is loaded), and sizes the new screen from the window rather
        // than from fixed constants.
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Renders the open screen once with the mouse at (mouseX, mouseY); returns what it drew. */
    public List<GuiGraphics.DrawnText> renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0f);
        }
        return graphics.drawnText();
    }
}
