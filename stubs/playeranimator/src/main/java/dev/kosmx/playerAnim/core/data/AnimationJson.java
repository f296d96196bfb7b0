// Stand-in for PlayerAnimator's animation file reader, for this stand-in's own small JSON format.
package dev.kosmx.playerAnim.core.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.Map;

/*
 * One animation per file:
 *
 *   {
 *     "name": "squeeze",   optional; its key in getModAnimations, else the file name
 *     "endTick": 20,       optional; default the last keyframe's tick (0 if none)
 *     "loop": false,       optional; true wraps time at endTick, false stops and holds there
 *     "parts": {           optional; part -> channel -> keyframes
 *       "torso": {"pitch": [[0, 0.0], [10, 0.35]], "x": [[0, 0.0]]}
 *     }
 *   }
 *
 * Parts: head torso rightArm leftArm rightLeg leftLeg body. Channels: x y z pitch yaw roll, plus
 * bend bendDirection on all parts but head and body. A keyframe is [tick, value], tick a whole
 * number >= 0; angles are in radians. A keyframe's value replaces the channel's input; between
 * keyframes values are linear, outside them the nearest holds; a channel without keyframes
 * passes its input through. Other top-level keys are ignored; unknown parts or channels are errors.
 */
public final class AnimationJson {
    private AnimationJson() {
    }

    /** Reads one animation; throws (gson's exceptions or IllegalArgumentException) if malformed. */
    public static KeyframeAnimation read(Reader reader, String fileName) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder(
                json.has("name") ? json.get("name").getAsString() : fileName, 0,
                json.has("loop") && json.get("loop").getAsBoolean());
        JsonObject parts = json.has("parts") ? json.getAsJsonObject("parts") : new JsonObject();
        int lastTick = 0;
        for (Map.Entry<String, JsonElement> part : parts.entrySet()) {
            KeyframeAnimation.StateCollection states = builder.part(part.getKey());
            if (states == null) {
                throw new IllegalArgumentException("unknown part " + part.getKey());
            }
            for (Map.Entry<String, JsonElement> channel : part.getValue().getAsJsonObject().entrySet()) {
                int index = KeyframeAnimation.CHANNELS.indexOf(channel.getKey());
                KeyframeAnimation.StateCollection.State state = index >= 0 && index < states.states().size()
                        ? states.states().get(index) : null;
                if (state == null) {
                    throw new IllegalArgumentException("unknown channel " + part.getKey() + "." + channel.getKey());
                }
                for (JsonElement frame : channel.getValue().getAsJsonArray()) {
                    JsonArray pair = frame.getAsJsonArray();
                    if (pair.size() != 2 || pair.get(0).getAsInt() < 0) {
                        throw new IllegalArgumentException("a keyframe is [tick >= 0, value], not " + frame);
                    }
                    state.addKeyFrame(pair.get(0).getAsInt(), pair.get(1).getAsFloat());
                    lastTick = Math.max(lastTick, pair.get(0).getAsInt());
                }
            }
        }
        builder.endTick = Math.max(0, json.has("endTick") ? json.get("endTick").getAsInt() : lastTick);
        return builder.build();
    }
}
