// Stand-in for PlayerAnimator's Ease: easing curves mapping progress t in [0, 1] to [0, 1].
package dev.kosmx.playerAnim.core.util;

import java.util.function.DoubleUnaryOperator;

public enum Ease {
    LINEAR(t -> t),
    INOUTSINE(t -> (1 - Math.cos(Math.PI * t)) / 2); // -(cos(PI t) - 1) / 2, but 0 rather than -0 at t = 0

    private final DoubleUnaryOperator curve;

    Ease(DoubleUnaryOperator curve) {
        this.curve = curve;
    }

    public float invoke(float t) {
        return (float) curve.applyAsDouble(t);
    }
}
