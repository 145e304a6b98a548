// Stand-in for Minecraft's KeyboardHandler: only the clipboard, held in memory.
package net.minecraft.client;

/** The system clipboard, kept as a string in the process. */
public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        clipboard = text == null ? "" : text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
