package com.midadex.dextrous_movement.movement;

/**
 * Per-holder runtime state for the slit squeeze: its countdown, counters, the persistent lean and
 * the accumulated drift.
 */
public final class SqueezeState {
    /** Ticks left in the countdown before the held counter starts running. */
    private int ticksRemaining;
    /** Consecutive ticks since the countdown lapsed. */
    private int heldTicks;
    /** Ticks squeezed so far. */
    private int totalTicks;
    /** The persistent lean sign, sticky once set. */
    private int leanSign = 1;
    /** Accumulated absolute drift distance. */
    private double driftUsed;

    /** Re-arms the countdown; never shortens the current window. */
    public void refresh(int ticks) {
        // Keeps the longer window: with 3 left, refresh(2) stays at 3 and refresh(5) gives 5.
        ticksRemaining = Math.max(ticksRemaining, ticks);
    }

    /**
     * Advances one squeezed tick.
     *
     * @param maxHeldTicks give-up threshold for the held counter
     * @return {@code true} to keep squeezing; {@code false} to yield
     */
    public boolean tick(int maxHeldTicks) {
        // Counts every call, whether in the countdown or held.
        totalTicks++;
        if (ticksRemaining > 0) {
            ticksRemaining--;
            // Reset during the countdown, so a refresh after a lapse gives the next lapse a fresh
            // held budget.
            heldTicks = 0;
            return true;
        }
        heldTicks++;
        // With maxHeldTicks 3, held ticks 1 to 3 keep squeezing and the fourth yields; a threshold
        // of 0 or less yields on the first lapsed tick.
        return heldTicks <= maxHeldTicks;
    }

    /** {@code true} once the countdown lapsed. */
    public boolean isHeldOpen() {
        return ticksRemaining <= 0;
    }

    /** Records the newest lean direction; 0 is ignored. */
    public void recordLean(int sign) {
        // Zero keeps the previous sign, which starts at 1.
        if (sign != 0) {
            leanSign = sign;
        }
    }

    public int leanSign() {
        return leanSign;
    }

    /** Accumulated absolute drift distance. */
    public double driftUsed() {
        return driftUsed;
    }

    public void addDrift(double distance) {
        // Absolute values add up, so +0.2 then -0.2 gives 0.4 rather than 0.
        driftUsed += Math.abs(distance);
    }

    public int ticksRemaining() {
        return ticksRemaining;
    }

    public int heldTicks() {
        return heldTicks;
    }

    public int totalTicks() {
        return totalTicks;
    }
}
