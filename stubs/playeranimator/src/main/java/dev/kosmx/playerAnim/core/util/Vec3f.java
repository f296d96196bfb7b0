// Stand-in for PlayerAnimator's Vec3f: an immutable vector of three floats.
package dev.kosmx.playerAnim.core.util;

public final class Vec3f {
    public final float x;
    public final float y;
    public final float z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3f add(Vec3f other) {
        return new Vec3f(x + other.x, y + other.y, z + other.z);
    }

    public Vec3f subtract(Vec3f other) {
        return new Vec3f(x - other.x, y - other.y, z - other.z);
    }

    public Vec3f scale(float factor) {
        return new Vec3f(x * factor, y * factor, z * factor);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Vec3f v && Float.compare(v.x, x) == 0 && Float.compare(v.y, y) == 0
                && Float.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "Vec3f(" + x + ", " + y + ", " + z + ")";
    }
}
