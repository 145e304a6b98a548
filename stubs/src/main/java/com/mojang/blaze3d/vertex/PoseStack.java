// Stand-in for Blaze3D's PoseStack: a stack of 2D-relevant translations and scales (no rotations).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of transforms, each a translation and a scale per axis. {@link #screenX(double)} and
 * {@link #screenY(double)} map a point through the top transform: {@code x' = tx + x * sx}.
 */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose());
    }

    /** Saves the current transform; the matching {@link #popPose()} restores it. */
    public void pushPose() {
        stack.push(stack.getFirst().copy());
    }

    /** Restores the transform saved by the last {@link #pushPose()}. */
    public void popPose() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        stack.pop();
    }

    /** Moves the origin by the given amounts, measured in the current scale; depth is not kept. */
    public void translate(double x, double y, double z) {
        Pose p = stack.getFirst();
        p.tx += x * p.sx;
        p.ty += y * p.sy;
    }

    public void translate(float x, float y, float z) {
        translate((double) x, (double) y, (double) z);
    }

    /** Multiplies the current scale per axis; depth is not kept. */
    public void scale(float x, float y, float z) {
        Pose p = stack.getFirst();
        p.sx *= x;
        p.sy *= y;
    }

    /** The screen x of a point drawn at x in the current transform. */
    public double screenX(double x) {
        Pose p = stack.getFirst();
        return p.tx + x * p.sx;
    }

    /** The screen y of a point drawn at y in the current transform. */
    public double screenY(double y) {
        Pose p = stack.getFirst();
        return p.ty + y * p.sy;
    }

    private static final class Pose {
        double tx, ty;
        double sx = 1, sy = 1;

        Pose copy() {
            Pose c = new Pose();
            c.tx = tx; c.ty = ty;
            c.sx = sx; c.sy = sy;
            return c;
        }
    }
}
