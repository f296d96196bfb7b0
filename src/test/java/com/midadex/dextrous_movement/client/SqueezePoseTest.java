/*
 * Drives the squeeze animation layer one client tick at a time and, each tick, checks its blend
 * weight, its mirror flag and the torso yaw it produces. A committed lean raises the weight by 0.4
 * per tick up to 1. Switching animateSqueeze off, or the end of a short lean hold, lowers it by
 * 0.4 per tick down to 0. A negative lean mirrors the pose unless animationMirrored is set, in
 * which case the same lean plays unmirrored.
 */
package com.midadex.dextrous_movement.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.dextrous_movement.DextrousMovement;
import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.movement.SqueezeHolder;
import com.midadex.stubs.game.GameHost;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.MirrorModifier;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.nio.file.Path;

import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12 through the host's client ticks; the test pack's squeeze.json turns the torso's yaw to 0.5. */
class SqueezePoseTest {
    @TempDir
    Path dir;
    GameHost game;
    LocalPlayer player;

    @Test
    void fadesInAndOutThenFollowsTheLeanSide() {
        game = GameHost.start(dir);
        player = game.join("Dev", 4, 0.5, 1, 0.5);
        SqueezeHolder holder = (SqueezeHolder) player;
        // A positive lean with a long hold keeps the pose wanted through the first phase.
        holder.dextrous$commitLean(1, 99);
        tick(0.4f, false);
        tick(0.8f, false);
        tick(1, false);
        tick(1, false);
        // Switching the option off mid-pose fades the weight out by 0.4 a tick rather than cutting
        // it off: 1, 0.6, 0.2, 0.
        DextrousConfig.get().animateSqueeze = false;
        tick(0.6f, false);
        tick(0.2f, false);
        tick(0, false);
        DextrousConfig.get().animateSqueeze = true;
        holder.dextrous$commitLean(-1, 3); // held for two ticks
        tick(0.4f, true);
        tick(0.8f, true);
        // The hold has ended, so the weight falls from 0.8 to 0.4 and then to 0, still mirrored.
        tick(0.4f, true);
        tick(0, true);
        // With this set, the same negative lean now gives an unmirrored pose.
        DextrousConfig.get().animationMirrored = true;
        holder.dextrous$commitLean(-1, 2);
        tick(0.4f, false);
        tick(0, false);
    }

    /** One client tick; the torso's yaw is read through the player's stack from a base of 0.1. */
    void tick(float weight, boolean mirrored) {
        game.tick(1);
        ModifierLayer<?> layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(player)
                .get(DextrousMovement.id("squeeze_layer"));
        // Modifier 0 is read as the blend weight and modifier 1 as the mirror.
        float w = ((BlendWeightModifier) layer.getModifier(0)).weight();
        boolean m = ((MirrorModifier) layer.getModifier(1)).isEnabled();
        float yaw = PlayerAnimationAccess.getPlayerAnimLayer(player)
                .get3DTransform("torso", TransformType.ROTATION, 0, new Vec3f(0, 0.1f, 0)).y();
        System.out.printf("weight %.2f mirror %s yaw %.4f%n", w, m, yaw);
        assertEquals(weight, w, 1e-6);
        assertEquals(mirrored, m);
        // An animation is attached only while the weight is above zero.
        assertEquals(weight > 0, layer.getAnimation() != null);
        // The expected yaw eases from the base 0.1 toward 0.5, or toward -0.5 when mirrored, by
        // INOUTSINE of the weight. At weight 1 unmirrored this is 0.1 + 0.4 * 1 = 0.5, and at
        // weight 0 it stays 0.1.
        assertEquals(0.1f + ((m ? -0.5f : 0.5f) - 0.1f) * Ease.INOUTSINE.invoke(weight), yaw, 1e-5);
    }
}
