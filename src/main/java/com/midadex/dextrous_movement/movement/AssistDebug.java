package com.midadex.dextrous_movement.movement;

import com.midadex.dextrous_movement.config.DextrousConfig;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Debug telemetry for collision assist decisions, shown to players on the action bar when the
 * {@code debug} config flag is on.
 *
 * <p>To stop spam, an outcome that did not help is shown only when it differs from the last one
 * shown to that player.
 */
public final class AssistDebug {

    /**
     * Weak keys let entries disappear once an entity is no longer referenced elsewhere.
     */
    private static final Map<Entity, AssistOutcome> LAST = new WeakHashMap<>();

    private AssistDebug() {
    }

    /**
     * Records the outcome in {@link MovementTrace} and, for players on the server side with debug
     * enabled, posts a deduplicated action-bar message.
     */
    public static void report(Entity entity, Vec3 want, Vec3 vanilla, @Nullable Vec3 moved,
                              AssistOutcome outcome, @Nullable SqueezeState squeeze) {
        // The trace gets every outcome, for every entity, before the player, debug and side
        // filters apply.
        MovementTrace.outcome(entity, outcome);
        if (!(entity instanceof Player player)) return;
        if (!DextrousConfig.get().debug) return;
        if (entity.level().isClientSide) return;

        // Re-report an unhelped outcome only after it changes; outcomes that helped are always shown.
        if (!outcome.helped() && LAST.get(entity) == outcome) return;
        // Helped outcomes are stored too. An unhelped outcome that follows a helped one is
        // therefore shown again.
        LAST.put(entity, outcome);

        // This is the horizontal shortfall. For example, want (0.3, 0, 0.1) and vanilla (0, 0,
        // 0.1) give "blocked 0.300".
        double blocked = Math.hypot(want.x - vanilla.x, want.z - vanilla.z);
        StringBuilder line = new StringBuilder(outcome.description());
        line.append(String.format(" — blocked %.3f", blocked));
        if (moved != null) {
            line.append(String.format(", moved %+.3f/%+.3f", moved.x - vanilla.x, moved.z - vanilla.z));
        }
        if (squeeze != null) {
            line.append(" [squeeze ").append(squeeze.ticksRemaining());
            if (squeeze.heldTicks() > 0) line.append(", held ").append(squeeze.heldTicks());
            // Any sign of 0 or above, including 0, is shown as R.
            line.append(squeeze.leanSign() < 0 ? ", lean L" : ", lean R");
            line.append(String.format(", drift %.2f", squeeze.driftUsed()));
            line.append(']');
        }
        // true sends the message to the action bar instead of chat.
        player.displayClientMessage(Component.literal(line.toString())
                .withStyle(outcome.helped() ? ChatFormatting.GRAY : ChatFormatting.GOLD), true);
    }
}
