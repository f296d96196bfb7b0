// Stand-in for Minecraft's VoxelShape: a shape held as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    /** The box around every part of the shape. */
    public AABB bounds() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB first = boxes.get(0);
        double minX = first.minX, minY = first.minY, minZ = first.minZ;
        double maxX = first.maxX, maxY = first.maxY, maxZ = first.maxZ;
        for (AABB box : boxes) {
            minX = Math.min(minX, box.minX);
            minY = Math.min(minY, box.minY);
            minZ = Math.min(minZ, box.minZ);
            maxX = Math.max(maxX, box.maxX);
            maxY = Math.max(maxY, box.maxY);
            maxZ = Math.max(maxZ, box.maxZ);
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> moved = new ArrayList<>(boxes.size());
        for (AABB box : boxes) {
            moved.add(box.move(dx, dy, dz));
        }
        return new VoxelShape(moved);
    }

    /**
     * Clips {@code desired} movement of {@code box} along one axis (0 = x, 1 = y, 2 = z) so the box
     * stops at the first face of this shape it would cross. Only boxes that overlap {@code box} on
     * the other two axes can stop it.
     */
    public double collide(int axis, AABB box, double desired) {
        for (AABB wall : boxes) {
            if (Math.abs(desired) < 1.0E-7) {
                return 0.0D;
            }
            if (!overlaps(axis == 0 ? 1 : 0, box, wall) || !overlaps(axis == 2 ? 1 : 2, box, wall)) {
                continue;
            }
            if (desired > 0 && max(axis, box) <= min(axis, wall) + 1.0E-7) {
                desired = Math.min(desired, min(axis, wall) - max(axis, box));
            } else if (desired < 0 && min(axis, box) >= max(axis, wall) - 1.0E-7) {
                desired = Math.max(desired, max(axis, wall) - min(axis, box));
            }
        }
        return desired;
    }

    private static boolean overlaps(int axis, AABB a, AABB b) {
        return min(axis, a) < max(axis, b) - 1.0E-7 && max(axis, a) > min(axis, b) + 1.0E-7;
    }

    private static double min(int axis, AABB box) {
        return axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
    }

    private static double max(int axis, AABB box) {
        return axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
    }
}
