// Stand-in for Minecraft's Font: a fixed-width font that measures and wraps text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures text at a fixed {@value #CHAR_WIDTH} px per character. A formatting code (the section
 * sign and the character after it) takes no width.
 */
public class Font {
    /** Width of every drawn character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    /** The width of the text in GUI pixels; null counts as empty. */
    public int width(String text) {
        if (text == null) {
            return 0;
        }
        // Every character counts 6 px here; vanilla adds each glyph's own advance, so its widths
        // differ (a narrow letter such as 'i' takes less).
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
            } else if (!Character.isLowSurrogate(c)) {
                width += CHAR_WIDTH;
            }
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getString());
    }

    /**
     * Wraps the text into lines no wider than maxWidth, breaking at spaces (a line break in the
     * text always breaks). A word wider than a line is cut where it reaches the edge.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Only the plain getString() text is wrapped, so the component's styles are lost on every
        // line, where vanilla keeps each line's style.
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (width(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(FormattedCharSequence.of(line.toString()));
                    line.setLength(0);
                }
                while (width(word) > maxWidth && word.length() > 1) {
                    int cut = fit(word, maxWidth);
                    lines.add(FormattedCharSequence.of(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.of(line.toString()));
        }
        return lines;
    }

    /** How many chars of the word fit in maxWidth; at least one, and a code is never split. */
    private int fit(String word, int maxWidth) {
        int end = 1;
        for (int i = 1; i <= word.length(); i++) {
            if (width(word.substring(0, i)) > maxWidth) {
                break;
            }
            end = i;
        }
        if (end < word.length() && word.charAt(end - 1) == '\u00a7') {
            end = Math.max(1, end - 1);
        }
        return end;
    }
}
