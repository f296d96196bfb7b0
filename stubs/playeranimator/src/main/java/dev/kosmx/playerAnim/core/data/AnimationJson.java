// Stand-in for PlayerAnimator's animation file reader, for this stand-in's own JSON format.
package dev.kosmx.playerAnim.core.data;

import com.google.gson.Gson;

import java.io.Reader;
import java.util.Map;

/*
 * One animation per file:
 *   {
 *     "name": "squeeze",   optional; its key in getModAnimations, else the file name
 *     "endTick": 20,       optional; default the last keyframe's tick (0 if none)
 *     "loop": false,       optional; true wraps time at endTick, false stops and holds there
 *     "parts": {"torso": {"pitch": [[0, 0.0], [10, 0.35]]}}   optional; part -> channel -> keyframes
 *   }
 * Parts: head torso rightArm leftArm rightLeg leftLeg body. Channels: x y z pitch yaw roll, plus bend
 * bendDirection except on head and body. A keyframe is [tick, value], tick a whole number >= 0; angles in
 * radians. Its value replaces the channel's input; linear between keyframes, the nearest outside them;
 * a channel without keyframes passes its input through. Other top-level keys are ignored; unknown
 * parts or channels are errors.
 */
public final class AnimationJson {
    private String name;
    private Integer endTick;
    private boolean loop;
    private Map<String, Map<String, float[][]>> parts = Map.of();

    private AnimationJson() {
    }

    /** Throws if malformed. */
    public static KeyframeAnimation read(Reader reader, String fileName) {
        AnimationJson json = new Gson().fromJson(reader, AnimationJson.class);
        KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder();
        builder.name = json.name != null ? json.name : fileName;
        builder.loop = json.loop;
        json.parts.forEach((part, channels) -> {
            KeyframeAnimation.StateCollection states = builder.parts.get(part);
            if (states == null) {
                throw new IllegalArgumentException("unknown part " + part);
            }
            channels.forEach((channel, frames) -> {
                KeyframeAnimation.State state = states.channels.get(channel);
                if (state == null) {
                    throw new IllegalArgumentException("unknown channel " + part + "." + channel);
                }
                for (float[] frame : frames) {
                    if (frame.length != 2 || frame[0] < 0 || frame[0] != (int) frame[0]) {
                        throw new IllegalArgumentException("a keyframe is [tick >= 0, value]: " + part + "." + channel);
                    }
                    state.keyFrames.put((int) frame[0], frame[1]);
                    builder.endTick = Math.max(builder.endTick, (int) frame[0]);
                }
            });
        });
        builder.endTick = json.endTick != null ? Math.max(0, json.endTick) : builder.endTick;
        return builder.build();
    }
}
