// Stand-in for PlayerAnimator's IPlayable.
package dev.kosmx.playerAnim.api;

public interface IPlayable {
}
