// Stand-in for Minecraft's text style.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/** The font and formats of a text; each change gives a new style. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ResourceLocation font;
    private final Set<ChatFormatting> formats;

    private Style(ResourceLocation font, Set<ChatFormatting> formats) {
        this.font = font;
        this.formats = formats;
    }

    public Style withFont(ResourceLocation font) {
        return new Style(font, formats);
    }

    /**
     * The game's Style treats RESET as a return to EMPTY, while this stub just adds it to the set
     * of formats.
     */
    public Style applyFormat(ChatFormatting format) {
        Set<ChatFormatting> next = EnumSet.noneOf(ChatFormatting.class);
        next.addAll(formats);
        next.add(format);
        return new Style(font, next);
    }
}
