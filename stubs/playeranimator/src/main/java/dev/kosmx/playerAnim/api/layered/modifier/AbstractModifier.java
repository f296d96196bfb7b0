// Stand-in for PlayerAnimator's AbstractModifier.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Hands queries to the next modifier, else the animation, else returns value0. */
public abstract class AbstractModifier implements IAnimation {
    private IAnimation next;

    public void setAnimation(IAnimation next) {
        this.next = next;
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        return next == null ? value0 : next.get3DTransform(part, type, tickDelta, value0);
    }
}
