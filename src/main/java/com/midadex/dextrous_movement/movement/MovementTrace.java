package com.midadex.dextrous_movement.movement;

import com.midadex.dextrous_movement.DextrousMovement;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Runtime tracing for the wall-assist / momentum system. While an entity is armed, each recorded
 * tick is written to the server log together with the assist outcome and whether horizontal speed
 * survived the tick.
 */
public final class MovementTrace {

    /** Armed entities and the number of ticks each still needs traced. */
    private static final Map<Entity, Integer> ARMED = new WeakHashMap<>();

    /** Outcome stashed by {@link #outcome} for {@link #record} to read. */
    private static final Map<Entity, AssistOutcome> OUTCOMES = new WeakHashMap<>();

    private MovementTrace() {}

    /** Arms tracing for {@code ticks} ticks, or disarms with a non-positive count. */
    public static void arm(Player player, int ticks) {
        // A non-positive count disarms and also drops any stashed outcome, so a later re-arm
        // cannot log a leftover one.
        if (ticks <= 0) {
            ARMED.remove(player);
            OUTCOMES.remove(player);
            return;
        }
        ARMED.put(player, ticks);
        player.displayClientMessage(
                Component.literal("tracing " + ticks + " ticks \u2014 see logs/latest.log").withStyle(ChatFormatting.AQUA), false);
    }

    public static boolean isArmed(Entity entity) {
        return ARMED.containsKey(entity);
    }

    /** Stashes the assist outcome computed deeper in the move, to be written out by {@link #record}. */
    public static void outcome(Entity entity, AssistOutcome outcome) {
        // Only emptiness is checked, so while any entity is armed, outcomes of unarmed entities
        // are stashed too; weak keys let them go with the entity.
        if (!ARMED.isEmpty()) {
            OUTCOMES.put(entity, outcome);
        }
    }

    /**
     * Records one traced tick. Horizontal speed before and after the move is logged so a tick where
     * the velocity got mostly lost is flagged.
     */
    public static void record(Entity entity, Vec3 want, @Nullable Vec3 result, Vec3 velocityBefore, Vec3 velocityAfter,
            boolean horizontalCollision, boolean assisted, boolean momentumKept, String movementType) {
        Integer remaining = ARMED.get(entity);
        if (remaining == null) {
            return;
        }
        // The final tick is still logged below: arm(player, 3) logs three ticks, then reports
        // "trace finished".
        if (remaining <= 1) {
            ARMED.remove(entity);
            if (entity instanceof Player player) {
                player.displayClientMessage(Component.literal("trace finished").withStyle(ChatFormatting.AQUA), false);
            }
        } else {
            ARMED.put(entity, remaining - 1);
        }
        // Only horizontal speed counts; vertical velocity is ignored.
        double speedBefore = Math.hypot(velocityBefore.x, velocityBefore.z);
        double speedAfter = Math.hypot(velocityAfter.x, velocityAfter.z);
        // Taken, so a tick without a decision logs NOT_BLOCKED rather than an earlier tick's outcome.
        AssistOutcome outcome = OUTCOMES.remove(entity);
        if (outcome == null) outcome = AssistOutcome.NOT_BLOCKED;
        // Flags a loss when speed was above 1.0E-4 and fell below a quarter, e.g. 0.40 -> 0.09; a
        // null result is logged as vanilla.
        DextrousMovement.LOGGER.info(String.format(
                "trace %-7s %-22s assisted=%-5s kept=%-5s hColl=%-5s want=%.4f result=%s speed %.4f -> %.4f %s",
                movementType, outcome.name(), assisted, momentumKept, horizontalCollision,
                Math.hypot(want.x, want.z),
                result == null ? "  (vanilla)" : String.format("%.4f", Math.hypot(result.x, result.z)),
                speedBefore, speedAfter,
                speedBefore > 1.0E-4 && speedAfter < speedBefore * 0.25 ? "<== MOMENTUM LOST" : ""));
    }
}
