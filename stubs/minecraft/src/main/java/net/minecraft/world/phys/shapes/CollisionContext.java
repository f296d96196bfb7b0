// Stand-in for Minecraft's CollisionContext: which entity a collision shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record CollisionContext(@Nullable Entity entity) {
    public static CollisionContext of(Entity entity) {
        return new CollisionContext(entity);
    }

    public static CollisionContext empty() {
        return new CollisionContext(null);
    }
}
