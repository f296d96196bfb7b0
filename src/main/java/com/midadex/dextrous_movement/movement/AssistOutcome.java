package com.midadex.dextrous_movement.movement;

/**
 * The possible results of a collision assist evaluation, each with a human-readable description
 * used by {@link AssistDebug}.
 */
public enum AssistOutcome {

    NOT_BLOCKED("not blocked"),
    NO_PHASEABLE_BLOCK("nothing phaseable nearby"),
    HARD_GEOMETRY_VETO("blocked by solid geometry"),
    NO_OFFSET_RECOVERS("no sideways offset clears it"),
    WOULD_END_INSIDE_SOLID("would end up inside a block"),
    /** The nudged landing would step off the edge. */
    FOOTING_VETO("would step off the edge"),
    APPLIED_NUDGE("nudged"),
    APPLIED_SQUEEZE("squeezed"),
    /** The squeeze is held open until the entity is clear. */
    HELD_OPEN("held open until clear");

    private final String description;

    AssistOutcome(String description) {
        this.description = description;
    }

    public String description() {
        return description;
    }

    /** Whether a nudge or squeeze was actually applied. */
    public boolean helped() {
        // HELD_OPEN is not counted as helped. AssistDebug therefore deduplicates it like an
        // outcome that failed.
        return this == APPLIED_NUDGE || this == APPLIED_SQUEEZE;
    }
}
