// Stand-in for PlayerAnimator's MirrorModifier: plays the animation left-right mirrored.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/**
 * When enabled, a part shows what the animation gives its opposite (rightArm and leftArm,
 * rightLeg and leftLeg swap; others keep their own), reflected across the body's left-right plane:
 * POSITION negates x; ROTATION negates yaw and roll (y and z), keeping pitch; BEND negates
 * bendDirection (y), keeping the bend amount; SCALE is unchanged. The input is reflected the same
 * way before it is handed on, so a channel the animation leaves alone comes back exactly as it
 * went in. Enabled by default.
 */
public class MirrorModifier extends AbstractModifier {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
        if (!enabled) {
            return super.get3DTransform(part, type, tickDelta, value0);
        }
        return reflect(type, super.get3DTransform(opposite(part), type, tickDelta, reflect(type, value0)));
    }

    private static String opposite(String part) {
        return switch (part) {
            case "rightArm" -> "leftArm";
            case "leftArm" -> "rightArm";
            case "rightLeg" -> "leftLeg";
            case "leftLeg" -> "rightLeg";
            default -> part;
        };
    }

    private static Vec3f reflect(TransformType type, Vec3f v) {
        return switch (type) {
            case POSITION -> new Vec3f(-v.x, v.y, v.z);
            case ROTATION -> new Vec3f(v.x, -v.y, -v.z);
            case BEND -> new Vec3f(v.x, -v.y, v.z);
            case SCALE -> v;
        };
    }
}
