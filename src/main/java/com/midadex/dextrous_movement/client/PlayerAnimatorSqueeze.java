package com.midadex.dextrous_movement.client;

import com.midadex.dextrous_movement.DextrousMovement;
import com.midadex.dextrous_movement.config.DextrousConfig;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.api.layered.modifier.MirrorModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The PlayerAnimator-backed renderer for the squeeze animation. It is only
 * reached through {@link SqueezeAnimation}, which checks for PlayerAnimator first.
 */
public final class PlayerAnimatorSqueeze implements SqueezeAnimator {

    private static final ResourceLocation ANIMATION =
            DextrousMovement.id("squeeze");
    /** Key the layer is stored under in the player's associated data. */
    private static final ResourceLocation LAYER =
            DextrousMovement.id("squeeze_layer");
    /**
     * This layer's place among the player's animation layers.
     */
    private static final int PRIORITY = 600;


    /** One player's layer. Its {@link BlendWeightModifier} fades it in and out. */
    private record Handle(
            ModifierLayer<IAnimation> layer,
            MirrorModifier mirror,
            BlendWeightModifier blend) {}

    // Weak keys so the map does not keep a disconnected player alive.
    private final Map<AbstractClientPlayer, Handle> handles = new WeakHashMap<>();
    /**
     * Each of these messages is logged at most once per instance.
     */
    private boolean warnedAboutMissingAnimation;
    private boolean loggedResolvedName;

    private Handle handleFor(AbstractClientPlayer player) {
        // Runs only on a player's first use; the layer stays in the player's stack and is reused
        // afterwards, never removed here.
        return handles.computeIfAbsent(player, target -> {
            MirrorModifier mirror = new MirrorModifier();
            // Start off and wait for the first start() to set it.
            mirror.setEnabled(false);
            BlendWeightModifier blend = new BlendWeightModifier();
            ModifierLayer<IAnimation> layer =
                    new ModifierLayer<>(null, new AbstractModifier[] {blend, mirror});
            PlayerAnimationAccess.getPlayerAnimLayer(target).addAnimLayer(PRIORITY, layer);
            // Also store the layer in the player's associated data under LAYER.
            PlayerAnimationAccess.getPlayerAssociatedData(target).set(LAYER, layer);
            DextrousMovement.LOGGER.debug(
                    "Attached squeeze animation layer to {}", target.getGameProfile().getName());
            return new Handle(layer, mirror, blend);
        });
    }

    @Override
    public void start(AbstractClientPlayer player, boolean mirrored) {
        Handle handle = handleFor(player);
        ModifierLayer<IAnimation> layer = handle.layer();
        DextrousConfig config = DextrousConfig.get();

        // Only change the mirror while fully faded out, so a pose that is still
        // fading does not jump sides.
        if (handle.blend().isFadedOut()) {
            handle.mirror().setEnabled(mirrored);
        }
        handle.blend().setTarget(1.0f);
        // Each call advances the fade by one configured step, so fade-in speed depends on how
        // often start is called.
        handle.blend().approach((float) config.animationBlendRate);

        // The target is set before this check, so a pose that is fading out turns around without
        // restarting the animation.
        if (layer.getAnimation() != null) {
            return; // already squeezing, just retargeting
        }

        KeyframeAnimation template = findAnimation();
        // Without an animation nothing shows, though the fade weight has still moved; the warning
        // is logged only once.
        if (template == null) {
            reportMissingAnimation();
            return;
        }

        // Edit a copy, not the registered instance.
        KeyframeAnimation.AnimationBuilder copy = template.mutableCopy();

        // Leave head pitch to vanilla; keep the animation's head yaw.
        copy.head.pitch.setEnabled(false);
        copy.head.yaw.setEnabled(true);

        // Enable every torso channel.
        copy.torso.fullyEnablePart(true);

        // Legs keep vanilla rotation unless the config asks the animation to move them.
        if (!config.animationMoveLegs) {
            keepVanillaRotation(copy.rightLeg);
            keepVanillaRotation(copy.leftLeg);
        }

        // The keyframe player starts at tick 0.
        KeyframeAnimationPlayer pose = new KeyframeAnimationPlayer(copy.build(), 0);
        // NONE leaves the first-person arms on vanilla rendering.
        pose.setFirstPersonMode(FirstPersonMode.NONE);
        // The config can only switch first person to VANILLA; otherwise NONE stays.
        if (config.animationFirstPerson) {
            pose.setFirstPersonMode(FirstPersonMode.VANILLA);
        }
        layer.setAnimation(pose);
        DextrousMovement.LOGGER.debug("Squeeze pose started (mirrored={}).", mirrored);
    }

    /**
     * Find the squeeze animation by the id we expect, or else any animation in
     * this mod's namespace whose name is exactly {@code squeeze} or ends in
     * {@code .squeeze}.
     */
    @Nullable
    private KeyframeAnimation findAnimation() {
        // The exact id is tried first; the name search below is a fallback.
        if (PlayerAnimationRegistry.getAnimation(ANIMATION) instanceof KeyframeAnimation exact) {
            return exact;
        }
        String wanted = ANIMATION.getPath();
        for (Map.Entry<String, IPlayable> entry
                : PlayerAnimationRegistry.getModAnimations(DextrousMovement.MOD_ID).entrySet()) {
            String name = entry.getKey();
            // If several names qualify, the first one in the map's iteration order wins.
            if ((name.equals(wanted) || name.endsWith("." + wanted))
                    && entry.getValue() instanceof KeyframeAnimation match) {
                if (!loggedResolvedName) {
                    loggedResolvedName = true;
                    DextrousMovement.LOGGER.debug(
                            "Using squeeze animation named \"{}\" (no exact match for \"{}\").",
                            name, wanted);
                }
                return match;
            }
        }
        return null;
    }

    private void reportMissingAnimation() {
        if (warnedAboutMissingAnimation) return;
        warnedAboutMissingAnimation = true;
        DextrousMovement.LOGGER.warn(
                "No squeeze animation found. Looked for {} and for any animation in this namespace named "
                        + "\"squeeze\" or ending in \".squeeze\". Registered here: {}. "
                        + "Check the file is in assets/{}/player_animations/ (plural).",
                ANIMATION, PlayerAnimationRegistry.getModAnimations(DextrousMovement.MOD_ID).keySet(),
                DextrousMovement.MOD_ID);
    }

    @Override
    public void stop(AbstractClientPlayer player) {
        Handle handle = handles.get(player);
        // Nothing to fade if this player never got a layer or the animation was already removed.
        if (handle == null || handle.layer().getAnimation() == null) return;
        // Fade out rather than cut, so standing back up does not snap the arms.
        handle.blend().setTarget(0.0f);
        // Only tear the animation down once it has actually faded out.
        handle.blend().approach((float) DextrousConfig.get().animationBlendRate);
        // As in start, only one step per call, so stop must keep being called until the fade
        // completes.
        if (handle.blend().isFadedOut()) {
            handle.layer().setAnimation(null);
        }
    }

    /** Leave a part rendering exactly as vanilla would. */
    private static void keepVanillaRotation(KeyframeAnimation.StateCollection part) {
        part.pitch.setEnabled(false);
        part.yaw.setEnabled(false);
        part.roll.setEnabled(false);
        // Only bendable parts have bend channels to disable.
        if (part.isBendable) {
            part.bend.setEnabled(false);
            part.bendDirection.setEnabled(false);
        }
    }
}
