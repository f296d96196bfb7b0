// Stand-in for Minecraft's Level: blocks by position, entities, a world border and collision queries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class Level implements BlockGetter {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Every chunk of the stand-in level is loaded, so the level itself answers for each. */
    @Nullable
    public BlockGetter getChunkForCollisions(int chunkX, int chunkZ) {
        return this;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /** Boxes of the other entities that can be collided with (boats, shulkers) inside {@code box}. */
    public List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (Entity other : entities) {
            // Skips only the entity itself, whereas the game also skips spectators and entities
            // riding with it.
            if (other != entity && other.canBeCollidedWith() && other.getBoundingBox().intersects(box)) {
                shapes.add(Shapes.create(other.getBoundingBox()));
            }
        }
        return shapes;
    }

    /** The placed collision shapes of the blocks that reach into {@code box}. */
    public List<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        CollisionContext context = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        VoxelShape probe = Shapes.create(box);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX) - 1; x <= Mth.floor(box.maxX) + 1; x++) {
            for (int y = Mth.floor(box.minY) - 1; y <= Mth.floor(box.maxY) + 1; y++) {
                for (int z = Mth.floor(box.minZ) - 1; z <= Mth.floor(box.maxZ) + 1; z++) {
                    VoxelShape placed = getBlockState(pos.set(x, y, z)).getCollisionShape(this, pos, context).move(x, y, z);
                    if (Shapes.joinIsNotEmpty(probe, placed, BooleanOp.AND)) {
                        shapes.add(placed);
                    }
                }
            }
        }
        return shapes;
    }

    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Ignores the world border here, whereas the game's noCollision also fails a box that
        // crosses the border.
        return getBlockCollisions(entity, box).isEmpty() && getEntityCollisions(entity, box).isEmpty();
    }
}
