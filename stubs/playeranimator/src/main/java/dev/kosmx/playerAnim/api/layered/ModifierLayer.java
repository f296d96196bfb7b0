// Stand-in for PlayerAnimator's ModifierLayer: a layer whose modifiers wrap one animation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import org.jetbrains.annotations.Nullable;

/** Queries pass through the modifiers in the given order, then the animation. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final AbstractModifier[] modifiers;
    @Nullable
    private T animation;

    public ModifierLayer(@Nullable T animation, AbstractModifier... modifiers) {
        this.modifiers = modifiers.clone();
        setAnimation(animation);
    }

    @Nullable
    public T getAnimation() {
        return animation;
    }

    public void setAnimation(@Nullable T animation) {
        this.animation = animation;
        for (int i = 0; i < modifiers.length; i++) {
            modifiers[i].setAnimation(i + 1 < modifiers.length ? modifiers[i + 1] : animation);
        }
    }

    /** Active while the animation is set and active. */
    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }

    @Override
    public void tick() {
        for (AbstractModifier modifier : modifiers) {
            modifier.tick();
        }
        if (animation != null) {
            animation.tick();
        }
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        if (modifiers.length > 0) {
            return modifiers[0].get3DTransform(part, type, tickDelta, value0);
        }
        return animation == null ? value0 : animation.get3DTransform(part, type, tickDelta, value0);
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        if (modifiers.length > 0) {
            return modifiers[0].getFirstPersonMode(tickDelta);
        }
        return animation == null ? FirstPersonMode.NONE : animation.getFirstPersonMode(tickDelta);
    }
}
