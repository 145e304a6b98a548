// Stand-in for Blaze3D's RenderSystem: there is no window, so it does nothing.
package com.mojang.blaze3d.systems;

/** Render state calls; without a window they have nothing to do. */
public final class RenderSystem {
    private RenderSystem() {
    }

    /** Clears the given buffers; a no-op here. */
    public static void clear(int mask, boolean checkErrors) {
    }
}
