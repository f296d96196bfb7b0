// Stand-in for Minecraft's Blocks: the few blocks the stand-in game builds with.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
    public static final Block AIR = new Block(ResourceLocation.parse("air"), Shapes.empty());
    public static final Block STONE = new Block(ResourceLocation.parse("stone"), Shapes.create(0, 0, 0, 1, 1, 1));
    /** A fence post: 4/16 wide, 1.5 high. */
    public static final Block OAK_FENCE = new Block(ResourceLocation.parse("oak_fence"),
            Shapes.create(6 / 16.0, 0, 6 / 16.0, 10 / 16.0, 1.5, 10 / 16.0));
    /** A thin bar post: 2/16 wide. */
    public static final Block IRON_BARS = new Block(ResourceLocation.parse("iron_bars"),
            Shapes.create(7 / 16.0, 0, 7 / 16.0, 9 / 16.0, 1, 9 / 16.0));

    private Blocks() {}
}
