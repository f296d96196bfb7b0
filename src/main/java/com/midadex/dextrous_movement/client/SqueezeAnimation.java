package com.midadex.dextrous_movement.client;

import com.midadex.dextrous_movement.DextrousMovement;
import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.movement.SqueezeHolder;
import com.midadex.dextrous_movement.movement.SqueezeState;

import net.minecraft.client.player.AbstractClientPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Drives the squeeze pose for a player from its squeeze state.
 *
 * <p>The PlayerAnimator backend is loaded by name only after PlayerAnimator
 * itself is found, so that a missing PlayerAnimator costs the animation and
 * nothing else.
 */
public final class SqueezeAnimation {

    /**
     * Strings rather than class literals: naming the backend as
     * {@code PlayerAnimatorSqueeze.class} would load it, which is exactly the
     * NoClassDefFoundError this exists to prevent.
     */
    private static final String BACKEND = "com.midadex.dextrous_movement.client.PlayerAnimatorSqueeze";
    private static final String MARKER_CLASS = "dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess";

    /**
     * Resolution runs once; a failed load is cached as null and never retried.
     */
    private static boolean resolved;
    @Nullable
    private static SqueezeAnimator animator;

    private SqueezeAnimation() {}

    /**
     * Resolve the animation backend.
     */
    public static void clientInit() {
        backend();
    }

    public static void update(AbstractClientPlayer player) {
        DextrousConfig config = DextrousConfig.get();
        // With no backend, squeeze state is never read and nothing is animated.
        SqueezeAnimator backend = backend();
        if (backend == null) {
            return;
        }

        // The player must implement SqueezeHolder, or this cast throws ClassCastException.
        SqueezeHolder holder = (SqueezeHolder) player;
        SqueezeState state = holder.dextrous$getSqueeze();
        int lean = holder.dextrous$getLeanSign();
        // Stop when the config turns animation off, or when there is neither a lean nor a squeeze
        // state.
        if (!config.animateSqueeze || (lean == 0 && state == null)) {
            backend.stop(player);
            return;
        }

        // The lean sign wins, then the state's sign, then 1; lean 0 with a state sign of -1 gives
        // -1.
        int sign = lean != 0 ? lean : (state != null ? state.leanSign() : 1);
        // The config flag flips the side: sign -1 with animationMirrored true gives not mirrored.
        boolean mirrored = (sign < 0) != config.animationMirrored;
        backend.start(player, mirrored);
    }

    @Nullable
    private static SqueezeAnimator backend() {
        if (resolved) {
            return animator;
        }
        resolved = true;
        try {
            ClassLoader loader = SqueezeAnimation.class.getClassLoader();
            // Loads the marker without initialising it, only to test that PlayerAnimator is
            // present.
            Class.forName(MARKER_CLASS, false, loader);
            // Only now is the backend loaded and initialised; its PlayerAnimator references
            // resolve here, inside the try.
            animator = (SqueezeAnimator) Class
                    .forName(BACKEND, true, loader)
                    .getDeclaredConstructor()
                    .newInstance();
            DextrousMovement.LOGGER.debug("PlayerAnimator found; squeeze animation enabled.");
        } catch (ClassNotFoundException | NoClassDefFoundError absent) {
            // Absent, not broken.
            animator = null;
            DextrousMovement.LOGGER.info(
                    "PlayerAnimator is not installed, so the squeeze animation is disabled. "
                            + "Movement is unaffected. Install PlayerAnimator to see the pose: "
                            + "https://modrinth.com/mod/playeranimator");
        } catch (Throwable failed) {
            // Present but not cooperating. Never take movement down with it.
            animator = null;
            DextrousMovement.LOGGER.warn(
                    "PlayerAnimator is present but the squeeze animation backend failed to load. "
                            + "Movement is unaffected.",
                    failed);
        }
        return animator;
    }
}
