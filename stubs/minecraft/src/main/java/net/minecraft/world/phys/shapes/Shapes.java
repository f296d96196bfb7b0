// Stand-in for Minecraft's Shapes: building and testing VoxelShapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {}

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape create(AABB box) {
        return new VoxelShape(List.of(box));
    }

    public static VoxelShape create(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return create(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        boxes.addAll(second.toAabbs());
        // Keeps both box lists side by side, overlaps included; Minecraft merges the two shapes
        // into one voxel grid.
        return new VoxelShape(boxes);
    }

    /** Whether joining the shapes with {@code op} leaves any volume (for AND: whether they overlap). */
    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
        for (AABB a : first.toAabbs()) {
            for (AABB b : second.toAabbs()) {
                if (op.apply(true, a.intersects(b))) {
                    return true;
                }
            }
        }
        return false;
    }
}
