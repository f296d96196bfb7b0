// Stand-in for PlayerAnimator's AnimationStack: a player's animation layers, ordered by priority.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

/**
 * Active layers apply lowest priority first, each taking the previous result as input; equal
 * priorities keep the order added. Nothing outside ticks it: each read first ticks every layer
 * once per tick the owner's clock has moved since the last read.
 */
public class AnimationStack {
    private record Entry(int priority, IAnimation layer) {
    }

    private final List<Entry> layers = new ArrayList<>();
    private final IntSupplier clock;
    private int lastTick;

    /** @param clock the owner's tick counter */
    public AnimationStack(IntSupplier clock) {
        this.clock = clock;
        this.lastTick = clock.getAsInt();
    }

    public void addAnimLayer(int priority, IAnimation layer) {
        int at = 0;
        while (at < layers.size() && layers.get(at).priority() <= priority) {
            at++;
        }
        layers.add(at, new Entry(priority, layer));
    }

    /** The pose of the part: value0 (the vanilla value) run through every active layer. */
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        int now = clock.getAsInt();
        lastTick = Math.min(lastTick, now); // a counter that went back starts over from there
        for (; lastTick < now; lastTick++) {
            layers.forEach(entry -> entry.layer().tick());
        }
        Vec3f value = value0;
        for (Entry entry : layers) {
            if (entry.layer().isActive()) {
                value = entry.layer().get3DTransform(part, type, tickDelta, value);
            }
        }
        return value;
    }
}
