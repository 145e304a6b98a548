// Stand-in for Cobblemon's Priority: how strongly something (an ability) was assigned.
package com.cobblemon.mod.common.api;

/** Ordered priority levels, lowest first. */
public enum Priority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST
}
