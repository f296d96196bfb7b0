// Stand-in for PlayerAnimator's TransformType: which kind of value a part transform asks for.
package dev.kosmx.playerAnim.api;

/** POSITION is x y z; ROTATION is pitch yaw roll as x y z; BEND is bend and bendDirection as x y. */
public enum TransformType {
    POSITION, ROTATION, BEND, SCALE
}
