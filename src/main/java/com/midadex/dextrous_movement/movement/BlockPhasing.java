package com.midadex.dextrous_movement.movement;

import com.midadex.dextrous_movement.DextrousMovement;
import com.midadex.dextrous_movement.config.DextrousConfig;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Classifies blocks as they meet a moving entity, using the block tags and the config.
 */
public final class BlockPhasing {

    private BlockPhasing() {
    }

    /**
     * What should happen when an entity meets this block, or {@link PhaseEffect#NONE}
     * if it is not ours to touch. The tags decide first; only for a thin block without a phase
     * tag does the choice fall back to config.
     */
    public static PhaseEffect effectFor(BlockState state, VoxelShape collision, DextrousConfig config) {
        // Order sets precedence: not_forgiving overrides the phase tags, and IGNORE wins over
        // SHRINK when a block carries both.
        if (state.is(DextrousMovement.NOT_FORGIVING)) return PhaseEffect.NONE;
        if (state.is(DextrousMovement.PHASE_IGNORE)) return PhaseEffect.IGNORE;
        if (state.is(DextrousMovement.PHASE_SHRINK)) return PhaseEffect.SHRINK;
        // isThin is also true for the forgiving tag, so forgiving blocks without a phase tag get
        // the configured default effect.
        if (isThin(state, collision, config)) {
            return config.defaultThinEffect;
        }
        return PhaseEffect.NONE;
    }

    /**
     * Would meeting this block engage the squeeze? Blocks tagged {@code not_forgiving} or
     * {@code never_triggers} never do; otherwise the {@code triggers_squeeze} tag or any phase
     * effect does.
     */
    public static boolean triggersSqueeze(BlockState state, PhaseEffect effect) {
        if (state.is(DextrousMovement.NOT_FORGIVING)) return false;
        if (state.is(DextrousMovement.NEVER_TRIGGERS)) return false;
        return state.is(DextrousMovement.TRIGGERS_SQUEEZE) || effect != PhaseEffect.NONE;
    }

    /**
     * Is this block one the directed <em>nudge</em> may try to slide around? Under
     * {@link DextrousConfig.AssistScope#EVERYTHING} any block not tagged {@code not_forgiving}
     * qualifies; otherwise only forgiving or thin blocks do. {@code not_forgiving} is a veto under
     * either scope.
     */
    public static boolean isNudgeable(BlockState state, VoxelShape collision, DextrousConfig config) {
        if (state.is(DextrousMovement.NOT_FORGIVING)) return false;
        // Under EVERYTHING, even a full cube qualifies unless tagged not_forgiving.
        if (config.scope == DextrousConfig.AssistScope.EVERYTHING) return true;
        return state.is(DextrousMovement.FORGIVING) || isThin(state, collision, config);
    }

    /**
     * Is this block tagged forgiving, or does its collision shape fit within the configured maximum
     * obstacle width along both X and Z?
     */
    public static boolean isThin(BlockState state, VoxelShape collision, DextrousConfig config) {
        if (state.is(DextrousMovement.FORGIVING)) return true;
        // This uses the bounds of the whole shape, so several separate thin boxes are judged by
        // their combined extent.
        AABB b = collision.bounds();
        // Both axes must fit. With maxObstacleWidth 0.5, a 0.25 × 0.25 post passes, but a 0.25 ×
        // 1.0 panel does not.
        return b.getXsize() <= config.maxObstacleWidth && b.getZsize() <= config.maxObstacleWidth;
    }

    /**
     * Horizontally shrink a collision shape about the centre of each of its boxes, preserving its Y
     * extent. Each shrunken box stays centred on its own original centre, so gaps open up between
     * separate boxes.
     */
    public static VoxelShape shrink(VoxelShape original, double factor) {
        // Factors of 1 or more return the shape unchanged. Factors of 0 or less remove it
        // entirely.
        if (factor >= 1.0) return original;
        if (factor <= 0.0) return Shapes.empty();

        VoxelShape result = Shapes.empty();
        for (AABB box : original.toAabbs()) {
            double cx = (box.minX + box.maxX) * 0.5;
            double cz = (box.minZ + box.maxZ) * 0.5;
            // For example, a box spanning x 0..1 with factor 0.5 gives cx 0.5 and hx 0.25, so the
            // new span is 0.25..0.75.
            double hx = (box.getXsize() * 0.5) * factor;
            double hz = (box.getZsize() * 0.5) * factor;
            // Keep the original Y span — we make the block thinner, never shorter.
            result = Shapes.or(result, Shapes.create(cx - hx, box.minY, cz - hz,
                    cx + hx, box.maxY, cz + hz));
        }
        return result;
    }

    /**
     * Append the shrunken component boxes of {@code original} to {@code out} as separate shapes —
     * the same boxes as {@link #shrink} but without building a union.
     */
    public static void shrinkInto(VoxelShape original, double factor, List<VoxelShape> out) {
        // The unsplit original is added as one shape. A factor of 0 or less adds nothing, so the
        // block contributes no collision.
        if (factor >= 1.0) {
            out.add(original);
            return;
        }
        if (factor <= 0.0) return;
        for (AABB box : original.toAabbs()) {
            double cx = (box.minX + box.maxX) * 0.5;
            double cz = (box.minZ + box.maxZ) * 0.5;
            double hx = (box.getXsize() * 0.5) * factor;
            double hz = (box.getZsize() * 0.5) * factor;
            // Each box goes in as its own shape, skipping the repeated Shapes.or merge that shrink
            // performs.
            out.add(Shapes.create(cx - hx, box.minY, cz - hz, cx + hx, box.maxY, cz + hz));
        }
    }
}
