package com.midadex.dextrous_movement.mixin;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the private static {@link Entity#collideWithShapes} sweep so it can be run against an
 * arbitrary box and shape list.
 */
@Mixin(Entity.class)
public interface EntitySweepInvoker {

    @Invoker("collideWithShapes")
    static Vec3 dextrous$sweep(Vec3 movement, AABB box, List<VoxelShape> shapes) {
        // Runs only if the mixin did not apply. Once applied, the invoker replaces this body with
        // a call to the private static sweep.
        throw new AssertionError("mixin did not apply");
    }
}
