// Stand-in for Minecraft's LivingEntity: an entity that steps up as high as a slab.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, double width, double height) {
        super(level, width, height);
        stepHeight = 0.6F;
    }
}
