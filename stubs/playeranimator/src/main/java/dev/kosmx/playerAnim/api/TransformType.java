// Stand-in for PlayerAnimator's TransformType.
package dev.kosmx.playerAnim.api;

/** POSITION: x y z; ROTATION: pitch yaw roll; BEND: bend, bendDirection. */
public enum TransformType {
    POSITION, ROTATION, BEND
}
