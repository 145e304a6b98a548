// Stand-in for Blaze3D's GlConst: the OpenGL constant the mod passes to RenderSystem.clear.
package com.mojang.blaze3d.platform;

/** OpenGL constants. */
public final class GlConst {
    /** The depth buffer bit of glClear (0x100 in OpenGL). */
    public static final int GL_DEPTH_BUFFER_BIT = 0x100;

    private GlConst() {
    }
}
