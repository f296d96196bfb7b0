package com.midadex.dextrous_movement.movement;

/**
 * How a squeeze interacts with a slit.
 */
public enum PhaseEffect {
    /**
     * Declaration order fixes the ordinal values; reordering changes any ordinal-based use.
     */
    NONE,
    SHRINK,
    IGNORE
}
