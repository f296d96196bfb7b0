// Stand-in for PlayerAnimator's FirstPersonMode: how an animation wants first-person view rendered.
package dev.kosmx.playerAnim.api.firstPerson;

/** NONE: not shown in first person. VANILLA: vanilla arms. THIRD_PERSON_MODEL: the animated model. */
public enum FirstPersonMode {
    NONE, VANILLA, THIRD_PERSON_MODEL, DISABLED
}
