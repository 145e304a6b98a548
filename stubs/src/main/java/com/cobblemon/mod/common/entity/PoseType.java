// Stand-in for Cobblemon's PoseType: the poses a model can be drawn in.
package com.cobblemon.mod.common.entity;

/** A model pose; the stand-in draws nothing, so these are names only. */
public enum PoseType {
    PROFILE, WALK, SLEEP
}
