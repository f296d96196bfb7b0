// Stand-in for PlayerAnimator's KeyframeAnimation: immutable keyframes per body part and channel.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.api.IPlayable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** A built animation; it never changes. Edit a {@link #mutableCopy()} and build() a new one. */
public final class KeyframeAnimation implements IPlayable {
    static final List<String> PARTS = List.of("head", "torso", "rightArm", "leftArm", "rightLeg", "leftLeg", "body");
    static final List<String> CHANNELS = List.of("x", "y", "z", "pitch", "yaw", "roll", "bend", "bendDirection");
    private final AnimationBuilder data; // a read-only copy

    private KeyframeAnimation(AnimationBuilder source) {
        data = source.copy(true);
    }

    public String getName() {
        return data.name;
    }

    /** Where playback stops and holds, or the loop length when looping. */
    public int getEndTick() {
        return data.endTick;
    }

    public boolean isLooped() {
        return data.loop;
    }

    /** A part by name (see PARTS), read-only; null for any other name. */
    @Nullable
    public StateCollection getPart(String part) {
        return data.part(part);
    }

    public AnimationBuilder mutableCopy() {
        return data.copy(false);
    }

    /** An editable animation. */
    public static final class AnimationBuilder {
        public final StateCollection head = new StateCollection(false);
        public final StateCollection torso = new StateCollection(true);
        public final StateCollection rightArm = new StateCollection(true);
        public final StateCollection leftArm = new StateCollection(true);
        public final StateCollection rightLeg = new StateCollection(true);
        public final StateCollection leftLeg = new StateCollection(true);
        public final StateCollection body = new StateCollection(false);
        final String name;
        final boolean loop;
        int endTick;

        AnimationBuilder(String name, int endTick, boolean loop) {
            this.name = name;
            this.endTick = endTick;
            this.loop = loop;
        }

        private List<StateCollection> parts() {
            return List.of(head, torso, rightArm, leftArm, rightLeg, leftLeg, body);
        }

        @Nullable
        StateCollection part(String name) {
            int index = PARTS.indexOf(name);
            return index < 0 ? null : parts().get(index);
        }

        private AnimationBuilder copy(boolean frozen) {
            AnimationBuilder copy = new AnimationBuilder(name, endTick, loop);
            for (int i = 0; i < PARTS.size(); i++) {
                copy.parts().get(i).copyFrom(parts().get(i), frozen);
            }
            return copy;
        }

        public KeyframeAnimation build() {
            return new KeyframeAnimation(this);
        }
    }

    /** One body part's channels; bend and bendDirection are null unless it is bendable. */
    public static final class StateCollection {
        public final boolean isBendable;
        public final State x = new State();
        public final State y = new State();
        public final State z = new State();
        public final State pitch = new State();
        public final State yaw = new State();
        public final State roll = new State();
        @Nullable
        public final State bend;
        @Nullable
        public final State bendDirection;

        private StateCollection(boolean isBendable) {
            this.isBendable = isBendable;
            bend = isBendable ? new State() : null;
            bendDirection = isBendable ? new State() : null;
        }

        /** The channels, in CHANNELS order. */
        List<State> states() {
            return isBendable ? List.of(x, y, z, pitch, yaw, roll, bend, bendDirection) : List.of(x, y, z, pitch, yaw, roll);
        }

        private void copyFrom(StateCollection source, boolean frozen) {
            for (int i = 0; i < states().size(); i++) {
                State state = states().get(i);
                state.keyFrames.addAll(source.states().get(i).keyFrames);
                state.enabled = source.states().get(i).enabled;
                state.frozen = frozen;
            }
        }

        /** Sets every channel of this part enabled (true) or disabled (false). */
        public void fullyEnablePart(boolean enabled) {
            states().forEach(state -> state.setEnabled(enabled));
        }

        /** One channel: keyframes by tick, and whether it applies (else its input passes through). */
        public static final class State {
            private final List<KeyFrame> keyFrames = new ArrayList<>();
            private boolean enabled = true;
            private boolean frozen;

            public boolean isEnabled() {
                return enabled;
            }

            public void setEnabled(boolean enabled) {
                if (frozen) {
                    throw new UnsupportedOperationException("part of a built animation; edit a mutableCopy()");
                }
                this.enabled = enabled;
            }

            /** The keyframes, sorted by tick, read-only. */
            public List<KeyFrame> getKeyFrames() {
                return Collections.unmodifiableList(keyFrames);
            }

            /** Adds a keyframe, replacing one at the same tick; only the reader calls this. */
            void addKeyFrame(int tick, float value) {
                keyFrames.removeIf(frame -> frame.tick() == tick);
                keyFrames.add(new KeyFrame(tick, value));
                keyFrames.sort(Comparator.comparingInt(KeyFrame::tick));
            }

            public record KeyFrame(int tick, float value) {
            }
        }
    }
}
