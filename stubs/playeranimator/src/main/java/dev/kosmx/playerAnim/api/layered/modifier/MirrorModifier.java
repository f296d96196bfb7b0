// Stand-in for PlayerAnimator's MirrorModifier.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Enabled, a part gets its opposite's pose, with x, yaw, roll and bendDirection negated (input too). */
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
        String opposite = part.startsWith("left") ? "right" + part.substring(4)
                : part.startsWith("right") ? "left" + part.substring(5) : part;
        return reflect(type, super.get3DTransform(opposite, type, tickDelta, reflect(type, value0)));
    }

    private static Vec3f reflect(TransformType type, Vec3f v) {
        return type == TransformType.POSITION ? new Vec3f(-v.x(), v.y(), v.z())
                : new Vec3f(v.x(), -v.y(), type == TransformType.ROTATION ? -v.z() : v.z());
    }
}
