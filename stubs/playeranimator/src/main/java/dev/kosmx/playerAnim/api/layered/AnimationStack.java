// Stand-in for PlayerAnimator's AnimationStack.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no removeLayer, unlike PlayerAnimator's AnimationStack, so layers are never removed.
 */
public class AnimationStack {
    private final List<Map.Entry<Integer, IAnimation>> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(Map.entry(priority, layer));
        layers.sort(Map.Entry.comparingByKey()); // stable: equal priorities keep their order
    }

    public void tick() {
        layers.forEach(layer -> layer.getValue().tick());
    }

    /** value0 (vanilla) through each active layer, lowest priority first. */
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        for (Map.Entry<Integer, IAnimation> layer : layers) {
            if (layer.getValue().isActive()) {
                value0 = layer.getValue().get3DTransform(part, type, tickDelta, value0);
            }
        }
        return value0;
    }
}
