// Stand-in for Minecraft's Util: only the millisecond clock.
package net.minecraft;

/** Small helpers of the game; here the clock that screens use for blinking cursors. */
public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock (not the wall time). */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
