// Stand-in for Minecraft's FormattedCharSequence: here just a line of text, as Font.split returns it.
package net.minecraft.util;

/** A piece of text ready to draw; the stand-in carries it as a plain string. */
public final class FormattedCharSequence {
    private final String text;

    private FormattedCharSequence(String text) {
        this.text = text;
    }

    /** A sequence holding the given text. */
    public static FormattedCharSequence of(String text) {
        return new FormattedCharSequence(text);
    }

    /** The text of this sequence, formatting codes included. */
    public String getString() {
        // The game's FormattedCharSequence is an interface that feeds a sink and has no getString.
        return text;
    }
}
