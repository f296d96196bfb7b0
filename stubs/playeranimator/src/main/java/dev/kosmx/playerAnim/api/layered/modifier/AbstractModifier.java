// Stand-in for PlayerAnimator's AbstractModifier: a link in a ModifierLayer's chain around its animation.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import org.jetbrains.annotations.Nullable;

/**
 * Hands every query to the next link (the next modifier, or the layer's animation; with none, the
 * input passes through). Subclasses override and call super to reach it. tick() does nothing: the
 * ModifierLayer ticks each modifier and its animation once.
 */
public abstract class AbstractModifier implements IAnimation {
    @Nullable
    private IAnimation next;

    /** Links this modifier to the next; ModifierLayer calls this. */
    public void setAnimation(@Nullable IAnimation next) {
        this.next = next;
    }

    @Override
    public boolean isActive() {
        return next != null && next.isActive();
    }

    @Override
    public void tick() {
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        return next == null ? value0 : next.get3DTransform(part, type, tickDelta, value0);
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        return next == null ? FirstPersonMode.NONE : next.getFirstPersonMode(tickDelta);
    }
}
