package com.midadex.dextrous_movement.client;

import net.minecraft.client.player.AbstractClientPlayer;

/**
 * The seam between this mod and PlayerAnimator.
 *
 * <p>The interface itself imports nothing from PlayerAnimator. See
 * {@link SqueezeAnimation} for how the implementation is loaded.
 */
public interface SqueezeAnimator {

    /**
     * Start or keep the pose running; called repeatedly while squeezing.
     */
    void start(AbstractClientPlayer player, boolean mirrored);

    /** Fade the pose out and remove it once faded. */
    void stop(AbstractClientPlayer player);
}
