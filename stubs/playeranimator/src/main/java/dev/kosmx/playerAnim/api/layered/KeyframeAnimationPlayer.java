// Stand-in for PlayerAnimator's KeyframeAnimationPlayer.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Plays from startTick, a tick per tick(). */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;

    public KeyframeAnimationPlayer(KeyframeAnimation data, int startTick) {
        this.data = data;
        tick = startTick;
    }

    public void setFirstPersonMode(FirstPersonMode mode) {
        firstPersonMode = mode;
    }

    /**
     * This stub never stops. isActive stays true and the pose holds at the end. PlayerAnimator's
     * player stops running once a non-looping animation passes its end.
     */
    @Override
    public void tick() {
        tick++;
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        return data.get3DTransform(part, type, tick + tickDelta, value0);
    }
}
