// Stand-in for PlayerAnimator's IAnimation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    default boolean isActive() {
        return true;
    }

    default void tick() {
    }

    /** The part's value, given value0 from below. */
    Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0);
}
