// Stand-in for PlayerAnimator's KeyframeAnimation.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** Never changes: edit a mutableCopy() and build() a new one. */
public final class KeyframeAnimation implements IPlayable {
    private final AnimationBuilder data;

    private KeyframeAnimation(AnimationBuilder source) {
        data = source.copy();
    }

    public String getName() {
        return data.name;
    }

    public AnimationBuilder mutableCopy() {
        return data.copy();
    }

    /** The part at time t, held at endTick (wrapped if looped); value0 where no channel applies. */
    public Vec3f get3DTransform(String part, TransformType type, float t, Vec3f value0) {
        StateCollection p = data.parts.get(part);
        if (p == null) {
            return value0;
        }
        // When looping, this stub wraps time back to tick 0, whereas PlayerAnimator loops back to
        // the animation's return tick.
        float at = data.loop && data.endTick > 0 ? t % data.endTick : Math.min(t, data.endTick);
        State[] c = type == TransformType.POSITION ? new State[] {p.x, p.y, p.z}
                : type == TransformType.ROTATION ? new State[] {p.pitch, p.yaw, p.roll}
                : new State[] {p.bend, p.bendDirection, null};
        return new Vec3f(State.at(c[0], at, value0.x()), State.at(c[1], at, value0.y()), State.at(c[2], at, value0.z()));
    }

    public static final class AnimationBuilder {
        final Map<String, StateCollection> parts = new LinkedHashMap<>();
        public final StateCollection head = part("head", false), torso = part("torso", true),
                rightArm = part("rightArm", true), leftArm = part("leftArm", true),
                rightLeg = part("rightLeg", true), leftLeg = part("leftLeg", true), body = part("body", false);
        String name;
        boolean loop;
        int endTick;

        private StateCollection part(String id, boolean bendable) {
            StateCollection part = new StateCollection(bendable);
            parts.put(id, part);
            return part;
        }

        AnimationBuilder copy() {
            AnimationBuilder copy = new AnimationBuilder();
            copy.name = name;
            copy.loop = loop;
            copy.endTick = endTick;
            parts.forEach((id, part) -> part.channels.forEach((channel, state) -> {
                State to = copy.parts.get(id).channels.get(channel);
                to.keyFrames.putAll(state.keyFrames);
                to.enabled = state.enabled;
            }));
            return copy;
        }

        public KeyframeAnimation build() {
            return new KeyframeAnimation(this);
        }
    }

    /** A part's channels; bend and bendDirection are null unless bendable. */
    public static final class StateCollection {
        final Map<String, State> channels = new LinkedHashMap<>();
        public final boolean isBendable;
        public final State x = channel("x"), y = channel("y"), z = channel("z"),
                pitch = channel("pitch"), yaw = channel("yaw"), roll = channel("roll"), bend, bendDirection;

        StateCollection(boolean isBendable) {
            this.isBendable = isBendable;
            bend = isBendable ? channel("bend") : null;
            bendDirection = isBendable ? channel("bendDirection") : null;
        }

        private State channel(String id) {
            channels.put(id, new State());
            return channels.get(id);
        }

        public void fullyEnablePart(boolean enabled) {
            channels.values().forEach(state -> state.setEnabled(enabled));
        }
    }

    /** A channel's keyframes by tick. */
    public static final class State {
        final TreeMap<Integer, Float> keyFrames = new TreeMap<>();
        boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Linear between keyframes, else the nearest; the input if no keyframes apply. */
        static float at(State state, float t, float input) {
            if (state == null || !state.enabled || state.keyFrames.isEmpty()) {
                return input;
            }
            Map.Entry<Integer, Float> a = state.keyFrames.floorEntry((int) t), b = state.keyFrames.ceilingEntry((int) Math.ceil(t));
            if (a == null || b == null || a.getKey().equals(b.getKey())) {
                return (a == null ? b : a).getValue();
            }
            // This stub always interpolates linearly, whereas PlayerAnimator keyframes each carry
            // their own easing.
            return a.getValue() + (b.getValue() - a.getValue()) * (t - a.getKey()) / (b.getKey() - a.getKey());
        }
    }
}
