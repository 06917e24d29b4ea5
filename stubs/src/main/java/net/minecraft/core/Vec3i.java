// Stand-in for Minecraft 1.20.1's net.minecraft.core.Vec3i: an integer 3-vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {

    protected int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public Vec3i m_7918_(int dx, int dy, int dz) {
        // Always makes a new Vec3i, even for a zero offset, where Minecraft returns the same
        // instance.
        return new Vec3i(x + dx, y + dy, z + dz);
    }

    public int compareTo(Vec3i o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
