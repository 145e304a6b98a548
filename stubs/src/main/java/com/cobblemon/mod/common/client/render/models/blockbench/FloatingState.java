// Stand-in for Cobblemon's FloatingState: the animation state of a model drawn in a GUI.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The animations queued for a GUI model; nothing plays them in the stand-in. */
public class FloatingState {
    private final List<Set<String>> activeAnimations = new ArrayList<>();

    /** The queued animations, each a set of animation names; the list may be changed. */
    public List<Set<String>> getActiveAnimations() {
        return activeAnimations;
    }

    /** Puts an animation at the front of the queue. */
    public void addFirstAnimation(Set<String> animation) {
        activeAnimations.add(0, animation);
    }
}
