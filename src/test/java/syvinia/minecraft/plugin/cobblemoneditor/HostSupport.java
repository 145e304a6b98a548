package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.ExampleHost;
import net.minecraft.server.level.ServerPlayer;

/**
 * The example host as the tests drive it: the mod is loaded once per test run, input goes in as
 * the host's lines, and controls are found on the open screen by their label.
 */
public final class HostSupport {
    private HostSupport() {
    }

    public static ExampleHost host() {
        return ExampleHost.get();
    }

    /** Handles the lines in order and returns what the last one printed. */
    public static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out = host().handle(line);
        }
        return out;
    }

    public static ServerPlayer player(String name) {
        return host().player(name);
    }

    public static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /** Closes any open screen and puts a fresh Pokémon of the species in the player's party slot. */
    public static Pokemon freshParty(String owner, int slot, String species, int level) {
        Minecraft.getInstance().setScreen(null);
        Pokemon pokemon = ExampleHost.pokemon(species, level);
        Cobblemon.INSTANCE.getStorage().getParty(player(owner)).set(slot, pokemon);
        return pokemon;
    }

    /** Runs the work both sides have queued, as the game does on its next ticks. */
    public static void settle() {
        host().settle();
    }

    /** Clicks the middle of the nth (from 0) control whose label is the text. */
    public static String click(String label, int nth) {
        int found = 0;
        for (AbstractWidget widget : screen().children()) {
            if (widget.getMessage().getString().equals(label) && found++ == nth) {
                return click(widget);
            }
        }
        throw new AssertionError("no control '" + label + "' #" + nth + " on " + screen());
    }

    public static String click(String label) {
        return click(label, 0);
    }

    public static String click(AbstractWidget widget) {
        return run("click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
    }

    /** The nth (from 0) edit box of the open screen. */
    public static EditBox box(int nth) {
        int found = 0;
        for (AbstractWidget widget : screen().children()) {
            if (widget instanceof EditBox box && found++ == nth) {
                return box;
            }
        }
        throw new AssertionError("no edit box #" + nth);
    }

    /** Focuses the box, clears it with Backspace and types the text, as a player would. */
    public static void retype(EditBox box, String text) {
        click(box);
        assertNotNull(box.getValue());
        for (int i = box.getValue().length(); i > 0; i--) {
            run("key 259");
        }
        run("type " + text);
    }
}
