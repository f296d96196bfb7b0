// Stand-in for PlayerAnimator's IPlayable: the type of anything the registry can hand out to play.
package dev.kosmx.playerAnim.api;

/** Something that can be played; here only {@link dev.kosmx.playerAnim.core.data.KeyframeAnimation}. */
public interface IPlayable {
}
