package com.midadex.dextrous_movement.movement;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.mixin.EntitySweepInvoker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Assists entity movement past obstacles it only just runs into with a small
 * lateral nudge, and squeezes an entity through phaseable obstacles
 * ({@link PhaseEffect}) instead of cancelling all progress.
 *
 * <p>Squeezing only engages when the movement was blocked or a squeeze is
 * already held, and a held squeeze is released once the entity no longer
 * overlaps a phaseable block.
 */
public final class CollisionForgiveness {

    /** Slack when comparing the achieved displacement against the intended one. */
    private static final double TOLERANCE = 1e-5;
    /** Changes below this do not count as the engine being blocked. */
    private static final double MIN_BLOCKED = 1e-3;
    /** Captured centre offsets below this count as "dead centre". */
    private static final double LEAN_DEADBAND = 0.02;
    /** Cap on the total clearance drift of one squeeze. */
    private static final double MAX_TOTAL_DRIFT = 0.75;
    /**
     * Passed to SqueezeState.tick once per tickState call; a false result releases the squeeze.
     */
    private static final int MAX_HELD_TICKS = 40;

    private CollisionForgiveness() {}

    private record Obstacle(VoxelShape placed, PhaseEffect effect, boolean triggers, boolean nudgeable, boolean thin) {
    }

    private record Attempt(@Nullable Vec3 motion, AssistOutcome outcome) {
        static final Attempt NO_OFFSET = new Attempt(null, AssistOutcome.NO_OFFSET_RECOVERS);
        static final Attempt INSIDE_SOLID = new Attempt(null, AssistOutcome.WOULD_END_INSIDE_SOLID);
        static final Attempt FOOTING = new Attempt(null, AssistOutcome.FOOTING_VETO);
    }

    /**
     * Returns an assisted movement, or {@code null} to fall back to vanilla.
     *
     * @param want    the intended displacement
     * @param vanilla the engine's collision-resolved displacement
     * @param permissive {@code true} to skip the clearance drift and the
     *        lateral offset searches.
     */
    @Nullable
    public static Vec3 assist(Entity entity, Vec3 want, Vec3 vanilla, boolean permissive) {
        DextrousConfig config = DextrousConfig.get();
        if (!config.enabled || !isEligible(entity, config)) {
            return null;
        }
        // A squared horizontal length under 1e-8 means under 1e-4 blocks. Returning here also
        // guarantees a nonzero length for the perpendicular divisions in computeDrift and search.
        if (want.x * want.x + want.z * want.z < 1.0e-8) {
            return null;
        }
        SqueezeHolder holder = (SqueezeHolder) entity;
        SqueezeState state = holder.dextrous$getSqueeze();

        // Compares squared values to avoid a square root. A horizontal shortfall of 0.001 blocks
        // or more counts as blocked.
        boolean blocked = (want.x - vanilla.x) * (want.x - vanilla.x)
                + (want.z - vanilla.z) * (want.z - vanilla.z) >= MIN_BLOCKED * MIN_BLOCKED;
        // Fast path: nothing happened and nothing was held open.
        if (!blocked && state == null) {
            return null;
        }

        Level world = entity.level();
        // Collected only after the fast path, because it scans every block around the swept box.
        Geometry geometry = Geometry.collect(world, entity, want, config);

        // Phasing only counts when the intended move clears everything except
        // the phaseable blocks.
        boolean phaseableOnly = blocked && geometry.anyPhaseable()
                && passesGate(entity, want, geometry.solidForSqueeze(), config);

        // Keep momentum while pressing against a phaseable obstacle.
        if (config.squeezeMomentumRetention > 0 && phaseableOnly && (state != null || geometry.anyTrigger())) {
            holder.dextrous$setMomentumPreserved(true);
        }

        // The committed lean side if there is one, otherwise one chosen from the geometry.
        int sign = chooseLean(entity, want, geometry, config);

        // A held squeeze is tried before the blocked check, so its drift can still shift an
        // unblocked move.
        if (state != null && config.squeezeEnabled) {
            Vec3 squeezed = applySqueeze(entity, want, vanilla, geometry, config, blocked, sign, state, permissive);
            if (squeezed != null) {
                // Each successful squeeze tick refreshes the hold, so the squeeze lasts as long as
                // it keeps advancing.
                state.refresh(config.squeezeTicks);
                state.recordLean(commit(entity, want, vanilla, squeezed, config));
                AssistDebug.report(entity, want, vanilla, squeezed, AssistOutcome.APPLIED_SQUEEZE, state);
                return squeezed;
            }
        }

        // With no held squeeze, or one that could not advance, an unblocked move stays vanilla.
        if (!blocked) {
            return null;
        }

        // Never assist past non-nudgeable geometry the intended move cannot clear.
        if (!passesGate(entity, want, geometry.solidForNudge(), config)) {
            // The state may be null here when no squeeze is held.
            AssistDebug.report(entity, want, vanilla, null, AssistOutcome.HARD_GEOMETRY_VETO, state);
            return null;
        }

        // Nudge first: a small lateral offset clears a nudgeable block that is
        // only in the way by a hair.
        Attempt nudge = Attempt.NO_OFFSET;
        // The permissive mode and geometry without nudgeable blocks both leave nudge at NO_OFFSET.
        if (!permissive && geometry.anyNudgeable()) {
            nudge = search(entity, want, vanilla, entity.getBoundingBox(), geometry.allShapes(),
                    geometry.displacementSolid(), sign, config.maxNudge, Vec3.ZERO, config);
            // search only checks the offset start box. This rechecks where the full move ends.
            if (nudge.motion() != null && endsInsideSolid(entity.getBoundingBox(), nudge.motion(), geometry.displacementSolid())) {
                nudge = Attempt.INSIDE_SOLID;
            }
            if (nudge.motion() != null) {
                // The lean is committed even for a nudge, but no squeeze state is created or
                // changed.
                commit(entity, want, vanilla, nudge.motion(), config);
                AssistDebug.report(entity, want, vanilla, nudge.motion(), AssistOutcome.APPLIED_NUDGE, null);
                return nudge.motion();
            }
        }

        // Nudging failed: open a new squeeze, only at a trigger block.
        if (config.squeezeEnabled && state == null && geometry.anyTrigger() && phaseableOnly) {
            // The new state is stored on the entity only if the squeeze advances, so a failed
            // attempt leaves nothing held. Geometry was collected with no squeeze held, so shrink
            // obstacles are shrunk for this first tick.
            SqueezeState opening = new SqueezeState();
            Vec3 squeezed = applySqueeze(entity, want, vanilla, geometry, config, true, sign, opening, permissive);
            if (squeezed != null) {
                opening.refresh(config.squeezeTicks);
                opening.recordLean(commit(entity, want, vanilla, squeezed, config));
                holder.dextrous$setSqueeze(opening);
                AssistDebug.report(entity, want, vanilla, squeezed, AssistOutcome.APPLIED_SQUEEZE, opening);
                return squeezed;
            }
        }

        // Give up: distinguish "no phaseable at all" from a concrete veto so the
        // report says why the assist did not help.
        AssistOutcome fallback = (geometry.anyNudgeable() || geometry.anyPhaseable())
                ? nudge.outcome : AssistOutcome.NO_PHASEABLE_BLOCK;
        // When no nudge search ran, the outcome stays NO_OFFSET_RECOVERS.
        AssistDebug.report(entity, want, vanilla, null, fallback, state);
        return null;
    }

    /**
     * Per-tick maintenance of a held squeeze: releases it when squeezing is
     * disabled, when it expires, or when a held-open squeeze no longer
     * overlaps a phaseable block.
     */
    public static void tickState(Entity entity) {
        // The entity must implement SqueezeHolder, or the cast throws ClassCastException.
        SqueezeHolder holder = (SqueezeHolder) entity;
        SqueezeState state = holder.dextrous$getSqueeze();
        if (state == null) {
            return;
        }
        DextrousConfig config = DextrousConfig.get();
        if (!config.enabled || !config.squeezeEnabled) {
            holder.dextrous$setSqueeze(null);
            return;
        }
        // Expiry is checked before the overlap test, so an expired squeeze is released even while
        // still overlapping.
        if (!state.tick(MAX_HELD_TICKS)) {
            holder.dextrous$setSqueeze(null);
            return;
        }
        // Only a held-open squeeze is released on losing overlap. Other states run until they
        // expire.
        if (state.isHeldOpen() && !isOverlappingPhased(entity, config)) {
            holder.dextrous$setSqueeze(null);
        }
    }

    /**
     * Squeeze through phaseable obstacles near the path. Solid obstacles stay
     * solid. While the path is clear, an optional drift shifts the entity
     * sideways. Returns the displacement, or {@code null} if the squeeze
     * cannot advance.
     */
    @Nullable
    private static Vec3 applySqueeze(Entity entity, Vec3 want, Vec3 vanilla, Geometry geometry,
                                     DextrousConfig config, boolean blocked, int sign, SqueezeState state,
                                     boolean permissive) {
        // Without a held squeeze: non-phaseable shapes are kept, SHRINK shapes are shrunk, and
        // other phaseable shapes are dropped.
        List<VoxelShape> phased = geometry.phasedShapes(config.squeezeShrinkFactor);
        AABB full = entity.getBoundingBox();

        Vec3 drift = permissive ? Vec3.ZERO
                : computeDrift(entity, want, geometry, geometry.displacementSolid(), config, sign, state);

        // Clear path: no sweep, just shift by the drift.
        if (!blocked) {
            if (drift.lengthSqr() < 1.0e-12) {
                return null;
            }
            // Count only the achieved drift against the cap: a blocked drift must
            // not burn the allowance.
            state.addDrift(Math.hypot(drift.x, drift.z));
            // The engine's vertical result is kept. Only the horizontal drift is added.
            return new Vec3(vanilla.x + drift.x, vanilla.y, vanilla.z + drift.z);
        }

        // Sweep the drifted box against the phased set; the result must not
        // end inside true solid.
        AABB start = full.move(drift);
        List<VoxelShape> mustNotEndInside = geometry.squeezeDisplacementSolid(config.squeezeShrinkFactor);
        // The sweep starts from the drifted box, so the returned displacement excludes the drift.
        Vec3 through = EntitySweepInvoker.dextrous$sweep(want, start, phased);
        if (recovered(through, want)) {
            // Re-add the drift so the push stays laterally aligned (sweep starts at `start`).
            Vec3 motion = new Vec3(through.x + drift.x, vanilla.y, through.z + drift.z);
            // full moved by motion is the same box as start moved by through, so the destination
            // is checked.
            if (endsInsideSolid(full, motion, mustNotEndInside)) {
                return null;
            }
            state.addDrift(Math.hypot(drift.x, drift.z));
            return motion;
        }
        if (permissive) {
            return null; // can't reach the gap even with the drift; let vanilla handle it.
        }
        // Otherwise search lateral offsets around the drifted position.
        Attempt attempt = search(entity, want, vanilla, full, phased, mustNotEndInside,
                sign, config.squeezeMaxNudge, drift, config);
        // search offsets the full box by drift plus each lateral offset, so every lane starts from
        // the drifted position.
        if (attempt.motion != null && !endsInsideSolid(full, attempt.motion, mustNotEndInside)) {
            state.addDrift(Math.hypot(drift.x, drift.z));
            return attempt.motion;
        }
        return null;
    }

    /**
     * Perpendicular clearance drift for the current tick, toward the lean
     * side. Applies only while drift is enabled and its budget is not spent,
     * the box overlaps a phaseable obstacle, and the shifted box stays clear
     * of {@code solid}. Returns {@link Vec3#ZERO} otherwise.
     */
    private static Vec3 computeDrift(Entity entity, Vec3 want, Geometry geometry, List<VoxelShape> solid,
                                     DextrousConfig config, int sign, SqueezeState state) {
        // The budget is checked before the step is added, so the total can pass the cap by up to
        // one step. For example, 0.7 used plus 0.1 per tick ends at 0.8.
        if (config.squeezeDriftPerTick <= 0 || state.driftUsed() >= MAX_TOTAL_DRIFT) {
            return Vec3.ZERO; // drift disabled, or the budget is spent.
        }
        AABB box = entity.getBoundingBox();
        // Only drift when overlapping a phaseable block.
        VoxelShape probe = Shapes.create(box);
        boolean overlapping = false;
        for (Obstacle obstacle : geometry.obstacles()) {
            if (obstacle.effect != PhaseEffect.NONE
                    && Shapes.joinIsNotEmpty(probe, obstacle.placed, BooleanOp.AND)) {
                overlapping = true;
                break;
            }
        }
        if (!overlapping) {
            return Vec3.ZERO;
        }
        double len = Math.sqrt(want.x * want.x + want.z * want.z);
        // This is want rotated a quarter turn in the horizontal plane. For example, want (1, 0, 0)
        // gives perp (0, 0, 1).
        Vec3 perp = new Vec3(-want.z / len, 0, want.x / len);
        // A sign of 0 drifts to the positive side.
        Vec3 step = perp.scale(config.squeezeDriftPerTick * (sign < 0 ? -1 : 1));
        if (intersectsAny(box.move(step), solid)) {
            return Vec3.ZERO; // clearance side blocked; stay put.
        }
        return step;
    }

    /** True while the entity overlaps a phaseable block. */
    private static boolean isOverlappingPhased(Entity entity, DextrousConfig config) {
        Level world = entity.level();
        AABB box = entity.getBoundingBox();
        // Deflated so a box only touching a block face does not count as overlapping.
        VoxelShape probe = Shapes.create(box.deflate(1.0e-7));
        // One extra cell each way catches collision shapes that reach beyond their own block.
        int minX = Mth.floor(box.minX) - 1, maxX = Mth.floor(box.maxX) + 1;
        int minY = Mth.floor(box.minY) - 1, maxY = Mth.floor(box.maxY) + 1;
        int minZ = Mth.floor(box.minZ) - 1, maxZ = Mth.floor(box.maxZ) + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // x >> 4 gives the chunk coordinate. Blocks in chunks that return null are treated
                // as not overlapping.
                BlockGetter chunk = world.getChunkForCollisions(x >> 4, z >> 4);
                if (chunk == null) {
                    continue;
                }
                for (int y = minY; y <= maxY; y++) {
                    pos.set(x, y, z);
                    BlockState state = chunk.getBlockState(pos);
                    // This shape is taken without the entity's CollisionContext, unlike
                    // Geometry.collect.
                    VoxelShape unphased = state.getCollisionShape(chunk, pos);
                    if (unphased.isEmpty()) {
                        continue;
                    }
                    if (BlockPhasing.effectFor(state, unphased, config) == PhaseEffect.NONE) {
                        continue;
                    }
                    if (Shapes.joinIsNotEmpty(probe, unphased.move(x, y, z), BooleanOp.AND)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Whether the full box, moved horizontally by {@code motion}, would end
     * inside any of the {@code solid} shapes.
     */
    private static boolean endsInsideSolid(AABB full, Vec3 motion, List<VoxelShape> solid) {
        // Deflated by a hair so merely touching surfaces do not count as inside.
        return intersectsAny(full.move(motion.x, 0, motion.z).deflate(1.0e-7), solid);
    }

    /**
     * Whether the intended move is fully achieved against {@code solid}, with
     * the box's bottom raised by the entity's step height.
     */
    private static boolean passesGate(Entity entity, Vec3 want, List<VoxelShape> solid, DextrousConfig config) {
        AABB box = entity.getBoundingBox();
        // Raising the bottom by the step height lets ledges the entity can step onto pass the
        // gate. The min with maxY - TOLERANCE keeps the box non-empty when the step height reaches
        // the box height.
        AABB gateBox = box.setMinY(Math.min(box.minY + entity.maxUpStep(), box.maxY - TOLERANCE));
        return recovered(EntitySweepInvoker.dextrous$sweep(want, gateBox, solid), want);
    }

    /**
     * Tries growing lateral offsets from {@code base}, first on the
     * {@code firstSign} side, then the other. An offset is accepted when the
     * shifted box stays clear of {@code solid}, the sweep against
     * {@code shapes} recovers the intended move, and footing is kept if
     * required.
     */
    private static Attempt search(Entity entity, Vec3 want, Vec3 vanilla, AABB sweepBox,
                                  List<VoxelShape> shapes, List<VoxelShape> solid, int firstSign,
                                  double maxNudge, Vec3 base, DextrousConfig config) {
        // A step count of zero or less disables the search.
        int steps = config.steps(maxNudge);
        if (steps <= 0) {
            return Attempt.NO_OFFSET;
        }
        double len = Math.sqrt(want.x * want.x + want.z * want.z);
        Vec3 perp = new Vec3(-want.z / len, 0, want.x / len);
        boolean footingVetoed = false;
        for (int i = 1; i <= steps; i++) {
            // Offsets grow in 1/16-block steps capped at maxNudge. With 4 steps and maxNudge 0.2
            // they are 0.0625, 0.125, 0.1875 and 0.2.
            double offset = Math.min(i * DextrousConfig.NUDGE_STEP, maxNudge);
            // Both sides are tried at each size before growing, so the smallest working offset
            // wins. At equal size, firstSign is preferred.
            for (int trial = 0; trial < 2; trial++) {
                int sign = trial == 0 ? firstSign : -firstSign;
                Vec3 dir = base.add(perp.scale(offset * sign));
                AABB movedSweep = sweepBox.move(dir);
                // Tested with the entity's actual box, not sweepBox, so solid overlap at the
                // offset start rejects the lane.
                if (intersectsAny(entity.getBoundingBox().move(dir), solid)) {
                    continue; // lane reaches into solid; never phase through.
                }
                Vec3 achieved = EntitySweepInvoker.dextrous$sweep(want, movedSweep, shapes);
                if (recovered(achieved, want)) {
                    if (config.preserveFooting && !keepsFooting(entity, movedSweep, achieved)) {
                        footingVetoed = true;
                        continue;
                    }
                    // The lateral offset is part of the returned move. Vertical motion stays
                    // vanilla.
                    return new Attempt(new Vec3(achieved.x + dir.x, vanilla.y, achieved.z + dir.z),
                            AssistOutcome.APPLIED_NUDGE);
                }
            }
        }
        // Candidates existed but footing judgement vetoed them all: a specific verdict,
        // distinct from "could not slip through at all".
        return footingVetoed ? Attempt.FOOTING : Attempt.NO_OFFSET;
    }

    /**
     * Signed lean side of an assisted move: the sign of the perpendicular
     * component of {@code (assisted - vanilla)}. Returns 0 when there is no
     * meaningful horizontal move or lateral displacement.
     */
    private static int leanSign(Vec3 want, Vec3 vanilla, Vec3 assisted) {
        double len = Math.sqrt(want.x * want.x + want.z * want.z);
        if (len < 1.0e-8) {
            return 0;
        }
        double px = -want.z / len, pz = want.x / len;
        double perp = (assisted.x - vanilla.x) * px + (assisted.z - vanilla.z) * pz;
        // Near-zero lateral displacement yields 0, which chooseLean treats as no committed lean.
        if (Math.abs(perp) < 1.0e-6) {
            return 0;
        }
        return perp < 0 ? -1 : 1;
    }

    /**
     * The lean side to use: the committed one if any; otherwise away from the
     * blockers' centre, then by the first blocker's offset within its cell,
     * and finally by the cell's parity.
     */
    private static int chooseLean(Entity entity, Vec3 want, Geometry geometry, DextrousConfig config) {
        SqueezeHolder holder = (SqueezeHolder) entity;
        int committed = holder.dextrous$getLeanSign();
        // A committed lean overrides the geometry so consecutive ticks keep going to the same
        // side.
        if (committed != 0) {
            return committed;
        }
        double len = Math.sqrt(want.x * want.x + want.z * want.z);
        if (len < 1.0e-8) {
            return 1;
        }
        double px = -want.z / len, pz = want.x / len;
        List<Obstacle> blocking = geometry.blocking(entity.getBoundingBox().expandTowards(want));
        if (blocking.isEmpty()) {
            return 1; // nothing in the way; neither side matters.
        }
        // Where the entity stands relative to the blockers' centre.
        Vec3 center = entity.getBoundingBox().getCenter();
        double fx = 0, fz = 0;
        for (Obstacle obstacle : blocking) {
            AABB bounds = obstacle.placed.bounds();
            fx += (bounds.minX + bounds.maxX) * 0.5;
            fz += (bounds.minZ + bounds.maxZ) * 0.5;
        }
        fx /= blocking.size();
        fz /= blocking.size();
        // A positive offset means the entity's centre lies on the +perp side of the blockers' mean
        // centre, so it leans further that way.
        double offset = (center.x - fx) * px + (center.z - fz) * pz;
        if (Math.abs(offset) >= LEAN_DEADBAND) {
            return offset < 0 ? -1 : 1;
        }
        // Dead centre: lean away from the first blocker's offset within its
        // cell, or by cell parity if it sits centred.
        AABB bounds = blocking.get(0).placed.bounds();
        double bx = (bounds.minX + bounds.maxX) * 0.5;
        double bz = (bounds.minZ + bounds.maxZ) * 0.5;
        // along is the blocker's offset from its cell centre along perp. The lean goes the
        // opposite way.
        double cellx = Math.floor(bx) + 0.5, cellz = Math.floor(bz) + 0.5;
        double along = (bx - cellx) * px + (bz - cellz) * pz;
        if (Math.abs(along) > 1.0e-4) {
            return along < 0 ? 1 : -1;
        }
        // The parity gives a fixed, position-dependent side that alternates between neighbouring
        // cells.
        return ((Mth.floor(cellx) + Mth.floor(cellz)) & 1) == 0 ? 1 : -1;
    }

    /**
     * Commits the lean for leanCommitTicks, including a 0 sign, and returns the sign for the
     * squeeze state.
     */
    private static int commit(Entity entity, Vec3 want, Vec3 vanilla, Vec3 assisted, DextrousConfig config) {
        int sign = leanSign(want, vanilla, assisted);
        ((SqueezeHolder) entity).dextrous$commitLean(sign, config.leanCommitTicks);
        return sign;
    }

    /**
     * Whether an assisted grounded move still ends with something solid within
     * half a block below the destination box.
     */
    private static boolean keepsFooting(Entity entity, AABB shifted, Vec3 through) {
        if (!entity.onGround()) {
            return true; // airborne entities are not checked.
        }
        AABB destination = shifted.move(through.x, 0.0D, through.z);
        // A slab half a block thick directly below the destination box.
        AABB underfoot = new AABB(destination.minX, destination.minY - 0.5D, destination.minZ,
                destination.maxX, destination.minY, destination.maxZ);
        // noCollision also counts entity collisions, so standing on an entity counts as footing.
        return !entity.level().noCollision(entity, underfoot);
    }

    private static boolean isEligible(Entity entity, DextrousConfig config) {
        // Entities without physics and riding passengers are never assisted.
        if (entity.noPhysics || entity.isPassenger()) {
            return false;
        }
        if (entity instanceof Player player) {
            return !(config.skipWhileFlying && player.getAbilities().flying);
        }
        // Non-player entities qualify only when applyToAllEntities is on and they are living
        // entities.
        return config.applyToAllEntities && entity instanceof LivingEntity;
    }

    /** The engine recovered the intended displacement on both horizontal axes. */
    private static boolean recovered(Vec3 achieved, Vec3 want) {
        // Only the horizontal axes are compared; vertical differences are ignored.
        return Math.abs(achieved.x - want.x) < TOLERANCE && Math.abs(achieved.z - want.z) < TOLERANCE;
    }

    private static boolean intersectsAny(AABB swept, List<VoxelShape> shapes) {
        VoxelShape probe = Shapes.create(swept);
        for (VoxelShape shape : shapes) {
            if (Shapes.joinIsNotEmpty(probe, shape, BooleanOp.AND)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Everything collision-relevant near the swept region: real block shapes
     * (kept per block so blockers stay addressable) and entity/world-border
     * obstructions (kept as flat shapes).
     */
    private record Geometry(List<Obstacle> obstacles, List<VoxelShape> environment, boolean alreadyPhased) {

        static Geometry collect(Level world, Entity entity, Vec3 want, DextrousConfig config) {
            // The box is widened horizontally by the larger nudge limit so every lateral lane
            // search can try is covered. It is not widened vertically.
            AABB box = entity.getBoundingBox().expandTowards(want.x, want.y, want.z)
                    .inflate(Math.max(config.maxNudge, config.squeezeMaxNudge), 0, Math.max(config.maxNudge, config.squeezeMaxNudge));
            // The epsilon puts a boundary lying exactly on a block edge into the cell beyond it,
            // and the extra cell catches shapes reaching past their own block.
            int minX = Mth.floor(box.minX - 1.0e-7) - 1;
            int maxX = Mth.floor(box.maxX + 1.0e-7) + 1;
            int minY = Mth.floor(box.minY - 1.0e-7) - 1;
            int maxY = Mth.floor(box.maxY + 1.0e-7) + 1;
            int minZ = Mth.floor(box.minZ - 1.0e-7) - 1;
            int maxZ = Mth.floor(box.maxZ + 1.0e-7) + 1;

            CollisionContext context = CollisionContext.of(entity);
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            VoxelShape probe = Shapes.create(box);
            List<Obstacle> obstacles = new ArrayList<>();
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockGetter chunk = world.getChunkForCollisions(x >> 4, z >> 4);
                    if (chunk == null) {
                        continue;
                    }
                    for (int y = minY; y <= maxY; y++) {
                        pos.set(x, y, z);
                        BlockState state = chunk.getBlockState(pos);
                        // The entity-aware shape, so context-dependent blocks collide as they
                        // would for this entity.
                        VoxelShape shape = state.getCollisionShape(chunk, pos, context);
                        if (shape.isEmpty()) {
                            continue;
                        }
                        VoxelShape placed = shape.move(x, y, z);
                        // Only shapes that touch the widened region become obstacles.
                        if (Shapes.joinIsNotEmpty(probe, placed, BooleanOp.AND)) {
                            PhaseEffect effect = BlockPhasing.effectFor(state, shape, config);
                            obstacles.add(new Obstacle(placed, effect, BlockPhasing.triggersSqueeze(state, effect),
                                    BlockPhasing.isNudgeable(state, shape, config),
                                    BlockPhasing.isThin(state, shape, config)));
                        }
                    }
                }
            }

            // Entity and world-border obstructions are never phased or nudged; every solid set
            // includes them.
            List<VoxelShape> environment = new ArrayList<>(world.getEntityCollisions(entity, box));
            WorldBorder border = world.getWorldBorder();
            if (border.isInsideCloseToBorder(entity, box)) {
                environment.add(border.getCollisionShape());
            }

            // Fixed at collection time. A squeeze opened later in the same assist call still sees
            // false.
            boolean alreadyPhased = config.squeezeEnabled
                    && ((SqueezeHolder) entity).dextrous$getSqueeze() != null;
            return new Geometry(obstacles, environment, alreadyPhased);
        }

        /** Every obstacle shape plus the environment. */
        List<VoxelShape> allShapes() {
            List<VoxelShape> shapes = new ArrayList<>(obstacles.size() + environment.size());
            for (Obstacle obstacle : obstacles) {
                shapes.add(obstacle.placed);
            }
            shapes.addAll(environment);
            return shapes;
        }

        /** Solid for displacement: the environment plus non-thin, non-phaseable obstacles. */
        List<VoxelShape> displacementSolid() {
            List<VoxelShape> shapes = new ArrayList<>(environment);
            for (Obstacle obstacle : obstacles) {
                if (!obstacle.thin && obstacle.effect == PhaseEffect.NONE) {
                    shapes.add(obstacle.placed);
                }
            }
            return shapes;
        }

        /** The environment plus every non-nudgeable obstacle. */
        List<VoxelShape> solidForNudge() {
            List<VoxelShape> shapes = new ArrayList<>(environment);
            for (Obstacle obstacle : obstacles) {
                if (!obstacle.nudgeable) {
                    shapes.add(obstacle.placed);
                }
            }
            return shapes;
        }

        /** {@link #displacementSolid} plus the shrink obstacles: whole while
         *  a squeeze is held, shrunk otherwise. */
        List<VoxelShape> squeezeDisplacementSolid(double shrinkFactor) {
            List<VoxelShape> shapes = displacementSolid();
            for (Obstacle obstacle : obstacles) {
                if (obstacle.effect != PhaseEffect.SHRINK) {
                    continue;
                }
                // While a squeeze is held, SHRINK obstacles stay whole, matching phasedShapes.
                if (alreadyPhased) {
                    shapes.add(obstacle.placed);
                } else {
                    BlockPhasing.shrinkInto(obstacle.placed, shrinkFactor, shapes);
                }
            }
            return shapes;
        }

        /** The basis for entering a squeeze: the environment plus non-phaseable obstacles. */
        List<VoxelShape> solidForSqueeze() {
            List<VoxelShape> shapes = new ArrayList<>(environment);
            for (Obstacle obstacle : obstacles) {
                if (obstacle.effect == PhaseEffect.NONE) {
                    shapes.add(obstacle.placed);
                }
            }
            return shapes;
        }

        /** Squeeze collision set: non-phaseable obstacles kept, shrink obstacles
         *  shrunk, other phaseable ones dropped. */
        List<VoxelShape> phasedShapes(double shrinkFactor) {
            if (alreadyPhased) {
                // A held squeeze uses every shape unshrunk.
                return allShapes();
            }
            List<VoxelShape> shapes = new ArrayList<>(environment);
            for (Obstacle obstacle : obstacles) {
                switch (obstacle.effect) {
                    case NONE -> shapes.add(obstacle.placed);
                    case SHRINK -> BlockPhasing.shrinkInto(obstacle.placed, shrinkFactor, shapes);
                    default -> {
                    }
                }
            }
            return shapes;
        }

        /** Phaseable or nudgeable obstacles the swept box reaches into. */
        List<Obstacle> blocking(AABB swept) {
            VoxelShape probe = Shapes.create(swept);
            List<Obstacle> result = new ArrayList<>();
            for (Obstacle obstacle : obstacles) {
                // Obstacles that are neither phaseable nor nudgeable never decide the lean side.
                if (obstacle.effect == PhaseEffect.NONE && !obstacle.nudgeable) {
                    continue;
                }
                if (Shapes.joinIsNotEmpty(probe, obstacle.placed, BooleanOp.AND)) {
                    result.add(obstacle);
                }
            }
            return result;
        }

        boolean anyTrigger() {
            return obstacles.stream().anyMatch(Obstacle::triggers);
        }

        boolean anyNudgeable() {
            return obstacles.stream().anyMatch(Obstacle::nudgeable);
        }

        /** Any phaseable obstacle. */
        boolean anyPhaseable() {
            return obstacles.stream().anyMatch(o -> o.effect != PhaseEffect.NONE);
        }
    }
}
