// Stand-in for Minecraft's Mth: the math helpers the mod and the stand-in game call.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** Equal within a small tolerance, as the game compares movement components. */
    public static boolean equal(double a, double b) {
        return Math.abs(b - a) < 1.0E-5F;
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
