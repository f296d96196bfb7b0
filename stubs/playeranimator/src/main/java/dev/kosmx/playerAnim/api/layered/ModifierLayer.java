// Stand-in for PlayerAnimator's ModifierLayer.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Queries pass through the modifiers in order, then the animation (if any). */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final AbstractModifier[] modifiers;
    private T animation;

    /**
     * Modifiers are fixed here; the library's layer also adds and removes them.
     */
    public ModifierLayer(T animation, AbstractModifier... modifiers) {
        this.modifiers = modifiers.clone();
        setAnimation(animation);
    }

    public T getAnimation() {
        return animation;
    }

    public void setAnimation(T animation) {
        this.animation = animation;
        for (int i = 0; i < modifiers.length; i++) {
            modifiers[i].setAnimation(i + 1 < modifiers.length ? modifiers[i + 1] : animation);
        }
    }

    public AbstractModifier getModifier(int index) {
        return modifiers[index];
    }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }

    @Override
    public void tick() {
        // Only the animation ticks; the library also ticks each modifier.
        if (animation != null) {
            animation.tick();
        }
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        IAnimation first = modifiers.length > 0 ? modifiers[0] : animation;
        return first == null ? value0 : first.get3DTransform(part, type, tickDelta, value0);
    }
}
