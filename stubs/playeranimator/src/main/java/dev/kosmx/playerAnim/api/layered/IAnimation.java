// Stand-in for PlayerAnimator's IAnimation: one layer of a player's animation stack.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    /** Inactive layers are skipped when a pose is read. */
    boolean isActive();

    /** Advances one game tick. */
    void tick();

    /** The part's transform, given value0 from the layers below (returned as is to leave it). */
    Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0);

    default FirstPersonMode getFirstPersonMode(float tickDelta) {
        return FirstPersonMode.NONE;
    }
}
