// Stand-in for Minecraft's text components.
package net.minecraft.network.chat;

/** A piece of text: literal, or a translation key with arguments resolved from the language table. */
public interface Component {
    /** The plain text, with translation keys resolved. */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** Arguments fill %s and %n$s; a Component argument gives its own text. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
