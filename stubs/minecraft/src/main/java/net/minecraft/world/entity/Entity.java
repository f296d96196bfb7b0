// Stand-in for Minecraft's Entity: position, box, velocity and the axis-by-axis collision of move().
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private final Level level;
    private final double width;
    private final double height;
    private Vec3 position = Vec3.ZERO;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    @Nullable
    private Entity vehicle;
    protected float stepHeight;
    protected boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean noPhysics;
    public int tickCount;

    protected Entity(Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
        setPos(0, 0, 0);
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public Vec3 position() {
        return position;
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        deltaMovement = movement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public float maxUpStep() {
        return stepHeight;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public void startRiding(@Nullable Entity vehicle) {
        this.vehicle = vehicle;
    }

    /** Only solid entities such as boats are collided with; none of the stand-in's are. */
    public boolean canBeCollidedWith() {
        return false;
    }

    /**
     * Only counts ticks here, whereas the game's tick also does base work such as fire, water and
     * portal checks.
     */
    public void tick() {
        tickCount++;
    }

    /**
     * Changes only position, collision flags and velocity here, whereas the game's move also
     * applies stuck-in-block slowdown, fall distance and block landing effects.
     */
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(position.x + movement.x, position.y + movement.y, position.z + movement.z);
            return;
        }
        Vec3 result = collide(movement);
        setPos(position.x + result.x, position.y + result.y, position.z + result.z);
        boolean xBlocked = !Mth.equal(movement.x, result.x);
        boolean zBlocked = !Mth.equal(movement.z, result.z);
        horizontalCollision = xBlocked || zBlocked;
        verticalCollision = movement.y != result.y;
        onGround = verticalCollision && movement.y < 0.0D;
        if (horizontalCollision) {
            Vec3 velocity = getDeltaMovement();
            setDeltaMovement(xBlocked ? 0.0D : velocity.x, velocity.y, zBlocked ? 0.0D : velocity.z);
        }
        if (verticalCollision) {
            Vec3 velocity = getDeltaMovement();
            setDeltaMovement(new Vec3(velocity.x, 0.0D, velocity.z));
        }
    }

    /**
     * No step-up here: the game retries a blocked horizontal move raised by maxUpStep, but this
     * stub never uses stepHeight.
     */
    private Vec3 collide(Vec3 movement) {
        AABB box = getBoundingBox();
        AABB swept = box.expandTowards(movement);
        List<VoxelShape> shapes = new ArrayList<>(level.getEntityCollisions(this, swept));
        if (level.getWorldBorder().isInsideCloseToBorder(this, swept)) {
            shapes.add(level.getWorldBorder().getCollisionShape());
        }
        shapes.addAll(level.getBlockCollisions(this, swept));
        return collideWithShapes(movement, box, shapes);
    }

    /** Sweeps the box along y, then the larger of x and z, then the other, stopping at each face met. */
    private static Vec3 collideWithShapes(Vec3 movement, AABB box, List<VoxelShape> shapes) {
        double x = movement.x, y = movement.y, z = movement.z;
        if (shapes.isEmpty()) {
            return movement;
        }
        if (y != 0.0D) {
            y = sweep(1, box, y, shapes);
            box = box.move(0.0D, y, 0.0D);
        }
        boolean zFirst = Math.abs(x) < Math.abs(z);
        if (zFirst && z != 0.0D) {
            z = sweep(2, box, z, shapes);
            box = box.move(0.0D, 0.0D, z);
        }
        if (x != 0.0D) {
            x = sweep(0, box, x, shapes);
            box = box.move(x, 0.0D, 0.0D);
        }
        if (!zFirst && z != 0.0D) {
            z = sweep(2, box, z, shapes);
        }
        return new Vec3(x, y, z);
    }

    private static double sweep(int axis, AABB box, double desired, List<VoxelShape> shapes) {
        for (VoxelShape shape : shapes) {
            desired = shape.collide(axis, box, desired);
        }
        return desired;
    }
}
