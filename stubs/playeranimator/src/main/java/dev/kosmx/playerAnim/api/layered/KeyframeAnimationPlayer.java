// Stand-in for PlayerAnimator's KeyframeAnimationPlayer: plays a KeyframeAnimation as a layer.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation.StateCollection;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.List;

/**
 * Channels are linear between keyframes, at tick + tickDelta. Without looping, time stops at the
 * endTick and that pose holds; the player stays active until its layer drops it. Looping (with an
 * endTick above 0) wraps time at endTick.
 */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;

    public KeyframeAnimationPlayer(KeyframeAnimation data, int startTick) {
        this.data = data;
        this.tick = startTick;
    }

    public void setFirstPersonMode(FirstPersonMode mode) {
        this.firstPersonMode = mode;
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        return firstPersonMode;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void tick() {
        int end = data.getEndTick();
        if (data.isLooped() && end > 0) {
            tick = Math.floorMod(tick + 1, end);
        } else if (tick < end) {
            tick++;
        }
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        StateCollection p = data.getPart(part);
        if (p == null) {
            return value0;
        }
        int end = data.getEndTick();
        float t = tick + tickDelta;
        t = data.isLooped() && end > 0 ? ((t % end) + end) % end : Math.min(t, end);
        return switch (type) {
            case POSITION -> new Vec3f(value(p.x, t, value0.x), value(p.y, t, value0.y), value(p.z, t, value0.z));
            case ROTATION -> new Vec3f(value(p.pitch, t, value0.x), value(p.yaw, t, value0.y), value(p.roll, t, value0.z));
            case BEND -> p.isBendable
                    ? new Vec3f(value(p.bend, t, value0.x), value(p.bendDirection, t, value0.y), value0.z)
                    : value0;
            case SCALE -> value0;
        };
    }

    /** The channel at time t; the input if it is disabled or has no keyframes. */
    private static float value(StateCollection.State state, float t, float input) {
        List<StateCollection.State.KeyFrame> frames = state.getKeyFrames();
        if (!state.isEnabled() || frames.isEmpty()) {
            return input;
        }
        StateCollection.State.KeyFrame before = frames.get(0);
        for (StateCollection.State.KeyFrame after : frames) {
            if (t <= after.tick()) {
                return t <= before.tick() ? after.value()
                        : before.value() + (after.value() - before.value()) * (t - before.tick()) / (after.tick() - before.tick());
            }
            before = after;
        }
        return before.value();
    }
}
