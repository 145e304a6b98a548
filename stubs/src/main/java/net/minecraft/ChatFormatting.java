// Stand-in for Minecraft's chat formatting codes.
package net.minecraft;

/** Formatting codes, each written after the section sign. */
public enum ChatFormatting {
    /**
     * Only BOLD exists in this stub.
     */
    BOLD('l');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
