package com.midadex.dextrous_movement.mixin;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.movement.CollisionForgiveness;
import com.midadex.dextrous_movement.movement.MovementTrace;
import com.midadex.dextrous_movement.movement.SqueezeHolder;
import com.midadex.dextrous_movement.movement.SqueezeState;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the vanilla movement pipeline for collision forgiveness.
 *
 * <p>The result of {@link Entity#collide(Vec3)} is handed to {@link CollisionForgiveness} at
 * RETURN, which may replace it with an assisted move. Two decisions inside {@code move()} are then
 * overridden:
 * <ol>
 *   <li>{@code Mth.equal(requested, achieved)} is <em>redirected</em> to report equality whenever
 *       an assist was applied, so the nudged move is not counted as a collision.</li>
 *   <li>{@code setDeltaMovement} is <em>redirected</em> to keep a configured fraction of the
 *       current horizontal velocity while momentum preservation is requested.</li>
 * </ol>
 */
@Mixin(Entity.class)
public abstract class EntityMixin implements SqueezeHolder {

    /**
     * Null while no squeeze is active; the tick hook skips CollisionForgiveness.tickState in that
     * case.
     */
    @Unique
    private @Nullable SqueezeState dextrous$squeeze;

    // Lean direction and how many more ticks it stays active.
    @Unique
    private int dextrous$leanSign;
    /**
     * Counts down once per tick to zero. The sign is kept after expiry, but the getter reports 0
     * once this reaches zero.
     */
    @Unique
    private int dextrous$leanTicks;

    /** Whether the {@code setDeltaMovement} call in {@code move()} should keep horizontal momentum;
     *  cleared at every {@code collide()} return. */
    @Unique
    private boolean dextrous$preserveMomentum;

    /**
     * True only when {@code collide()} returned an assisted move rather than the vanilla result.
     * The {@code Mth.equal} redirect reads this to call the movement components equal in exactly
     * that case.
     */
    @Unique
    private boolean dextrous$assisted;

    /**
     * Which {@code move} path is running; only {@link MoverType#SELF} and {@link MoverType#PLAYER}
     * moves are assisted. Set at the {@code move()} HEAD.
     */
    @Unique
    private MoverType dextrous$movementType;

    @Override
    public @Nullable SqueezeState dextrous$getSqueeze() {
        return dextrous$squeeze;
    }

    @Override
    public void dextrous$setSqueeze(@Nullable SqueezeState state) {
        this.dextrous$squeeze = state;
    }

    @Override
    public int dextrous$getLeanSign() {
        return dextrous$leanTicks > 0 ? dextrous$leanSign : 0;
    }

    @Override
    public void dextrous$commitLean(int sign, int ticks) {
        // Only update when a direction is present; sign 0 just lets the existing lean
        // decay out rather than snapping it off.
        if (sign != 0) {
            dextrous$leanSign = sign;
            dextrous$leanTicks = ticks;
        }
    }

    @Override
    public void dextrous$setMomentumPreserved(boolean preserve) {
        this.dextrous$preserveMomentum = preserve;
    }

    @Override
    public void dextrous$decayLean() {
        // Stops at zero, so the counter never goes negative.
        if (dextrous$leanTicks > 0) dextrous$leanTicks--;
    }

    @Inject(method = "tick()V", at = @At("HEAD"))
    private void dextrous$tickSqueeze(CallbackInfo ci) {
        // Every entity ages its lean; the squeeze state only ticks while one is active.
        dextrous$decayLean();
        if (dextrous$squeeze != null) {
            CollisionForgiveness.tickState((Entity) (Object) this);
        }
    }

    // Movement tracing state, captured between the move() HEAD and TAIL.
    @Unique
    private Vec3 dextrous$velocityBefore = Vec3.ZERO;
    @Unique
    private Vec3 dextrous$wantThisTick = Vec3.ZERO;
    /** Set by {@link #dextrous$slipPastThinBlocks}; {@code null} = vanilla clip provided the result. */
    @Unique
    @Nullable
    private Vec3 dextrous$resultThisTick;

    @Inject(method = "move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V",
            at = @At("HEAD"))
    private void dextrous$captureMovementType(MoverType type,
                                              Vec3 movement, CallbackInfo ci) {
        this.dextrous$movementType = type;
        Entity self = (Entity) (Object) this;
        if (MovementTrace.isArmed(self)) {
            this.dextrous$velocityBefore = self.getDeltaMovement();
            this.dextrous$wantThisTick = movement;
            // Cleared so that a move with no assist records the vanilla result instead of an
            // earlier tick's assisted one.
            this.dextrous$resultThisTick = null;
        }
    }

    @Inject(method = "move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V",
            at = @At("TAIL"))
    private void dextrous$traceMove(MoverType type, Vec3 movement,
                                    CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        if (MovementTrace.isArmed(self)) {
            MovementTrace.record(
                    self, this.dextrous$wantThisTick, this.dextrous$resultThisTick,
                    this.dextrous$velocityBefore, self.getDeltaMovement(),
                    self.horizontalCollision, this.dextrous$assisted,
                    this.dextrous$preserveMomentum, String.valueOf(type));
        }
    }

    @Inject(method = "collide(Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/Vec3;",
            at = @At("RETURN"), cancellable = true)
    private void dextrous$slipPastThinBlocks(Vec3 movement,
                                             CallbackInfoReturnable<Vec3> cir) {
        // Both flags are cleared before assist runs. Anything set while assist runs therefore
        // survives to the redirects later in this move(). Flags from a previous move never leak
        // into them.
        this.dextrous$assisted = false;
        this.dextrous$preserveMomentum = false;

        // A null type, meaning collide was reached before any move() HEAD, also returns here
        // unassisted.
        if (dextrous$movementType != MoverType.SELF && dextrous$movementType != MoverType.PLAYER) {
            return; // pistons and shulker pushes are never assisted
        }
        Entity self = (Entity) (Object) this;
        // Only player moves get the permissive assist.
        boolean permissive = this.dextrous$movementType == MoverType.PLAYER;
        Vec3 recovered =
                CollisionForgiveness.assist(self, movement, cir.getReturnValue(), permissive);
        // A null result means no assist, so the vanilla clipped movement stays as the return
        // value.
        if (recovered != null) {
            this.dextrous$assisted = true;
            this.dextrous$resultThisTick = recovered;
            cir.setReturnValue(recovered);
        }
    }

    /**
     * {@link Entity#move} compares requested and clipped movement components with
     * {@code Mth.equal} to decide whether a collision happened. While an assist was applied every
     * comparison reports equal, so the nudged move is not registered as a collision; moves that
     * were <em>not</em> assisted still behave normally.
     */
    @Redirect(method = "move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/Mth;equal(DD)Z"))
    private boolean dextrous$doNotCountNudgeAsCollision(double a, double b) {
        // One flag covers every Mth.equal call in this move(), on all axes, not just the component
        // that was nudged.
        if (dextrous$assisted) {
            return true; // treat the nudged component as not-a-collision
        }
        return Mth.equal(a, b);
    }

    /**
     * While momentum preservation is requested, the horizontal components passed to
     * {@code setDeltaMovement} inside {@link Entity#move} are replaced by the current horizontal
     * velocity scaled by the configured retention factor; the vertical component passes through.
     */
    @Redirect(method = "move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;setDeltaMovement(DDD)V"))
    private void dextrous$keepMomentumWhileSqueezing(Entity instance, double vx, double vy, double vz) {
        if (!dextrous$preserveMomentum) {
            instance.setDeltaMovement(vx, vy, vz);
            return;
        }
        // This uses the velocity from before the call, not the clipped vx/vz passed in. A
        // component zeroed by the collision is ignored. For example, current x 0.2 with k 0.8
        // gives 0.16.
        Vec3 current = instance.getDeltaMovement();
        double k = DextrousConfig.get().squeezeMomentumRetention;
        instance.setDeltaMovement(current.x * k, vy, current.z * k);
    }
}
