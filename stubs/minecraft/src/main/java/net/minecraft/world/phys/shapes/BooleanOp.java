// Stand-in for Minecraft's BooleanOp: how two shapes are joined.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp AND = (first, second) -> first && second;

    boolean apply(boolean first, boolean second);
}
