package com.midadex.dextrous_movement.client;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

/**
 * Blends between a part's base value and the pose the layers below produce,
 * by an eased weight in {@code [0, 1]}. This is what makes the animation fade
 * rather than cut.
 */
public final class BlendWeightModifier extends AbstractModifier {

    /** Current weight, the value actually applied. */
    private float weight;
    /** Where {@link #weight} is walking towards, in {@code [0, 1]}. */
    private float target;
    private Ease ease = Ease.INOUTSINE;

    public void setTarget(float target) {
        // Out-of-range targets are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        this.target = Math.max(0, Math.min(1, target));
    }

    public void setEase(Ease ease) {
        this.ease = ease;
    }

    public float weight() {
        return weight;
    }

    /**
     * Move the weight one step towards the target.
     */
    public void approach(float step) {
        // The floor keeps a zero or negative rate from freezing the weight where it is, which
        // would stop a fade from ever finishing.
        step = Math.max(1.0e-4f, step);
        if (weight < target) {
            // Stops at the target instead of overshooting: weight 0.9 with step 0.25 gives 1.0,
            // not 1.15.
            weight = Math.min(target, weight + step);
        } else if (weight > target) {
            weight = Math.max(target, weight - step);
        }
    }

    /** True once nothing is visible and nothing is wanted, so the layer can go. */
    public boolean isFadedOut() {
        // Uses the same 1.0e-4 threshold as the minimum step rather than exact zero.
        return weight <= 1.0e-4f && target <= 1.0e-4f;
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tick, Vec3f value0) {
        // Ask what the layers below want this part to be, then interpolate from
        // this part's own base value. That guarantees exact base pose at weight 0.
        Vec3f next = super.get3DTransform(part, type, tick, value0);
        float t = ease.invoke(Math.max(0, Math.min(1, weight)));
        // Near either end, return that endpoint directly instead of interpolating.
        if (t >= 0.999f) return next;
        if (t <= 0.001f) return value0;
        Vec3f delta = next.subtract(value0).scale(t);
        return value0.add(delta);
    }
}
