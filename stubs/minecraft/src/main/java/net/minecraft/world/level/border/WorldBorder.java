// Stand-in for Minecraft's WorldBorder: a square border centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WorldBorder {
    private final double size = 5.9999968E7D;

    /** Whether the box comes within its own width of the border. */
    public boolean isInsideCloseToBorder(Entity entity, AABB box) {
        double reach = Math.max(Math.max(Math.abs(box.minX), Math.abs(box.maxX)),
                Math.max(Math.abs(box.minZ), Math.abs(box.maxZ)));
        return reach >= size / 2 - 2 * Math.max(box.getXsize(), box.getZsize());
    }

    /** The outside of the border: four walls just past each edge. */
    public VoxelShape getCollisionShape() {
        double half = size / 2, far = half + 1.0E3D, low = -1.0E3D, high = 1.0E3D;
        VoxelShape walls = Shapes.create(half, low, -far, far, high, far);
        walls = Shapes.or(walls, Shapes.create(-far, low, -far, -half, high, far));
        walls = Shapes.or(walls, Shapes.create(-far, low, half, far, high, far));
        return Shapes.or(walls, Shapes.create(-far, low, -far, far, high, -half));
    }
}
