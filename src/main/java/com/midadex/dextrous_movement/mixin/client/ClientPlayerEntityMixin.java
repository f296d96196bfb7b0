/*
 * Hooks the client player's tick so the squeeze animation advances once per tick, after vanilla
 * logic.
 */
package com.midadex.dextrous_movement.mixin.client;

import com.midadex.dextrous_movement.client.SqueezeAnimation;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Updates the squeeze animation once at the end of every local player tick.
 */
@Mixin(LocalPlayer.class)
public abstract class ClientPlayerEntityMixin {

    /**
     * TAIL runs this after the rest of tick(), so the update sees this tick's movement results.
     */
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void dextrous$updateSqueezeAnimation(CallbackInfo ci) {
        // Casting through Object is needed because the compiler sees this mixin class, not
        // LocalPlayer, which it becomes when applied.
        SqueezeAnimation.update((LocalPlayer) (Object) this);
    }
}
