// Stand-in for catnip's net.createmod.catnip.math.VecHelper: vector helpers in block and pixel space.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class VecHelper {
    private VecHelper() {}

    /** A point given in sixteenths of a block. */
    public static Vec3 voxelSpace(double x, double y, double z) {
        return new Vec3(x / 16.0, y / 16.0, z / 16.0);
    }

    /** Rotates {@code vec} about the block centre by {@code deg} degrees around {@code axis}. */
    public static Vec3 rotateCentered(Vec3 vec, double deg, Direction.Axis axis) {
        Vec3 shifted = new Vec3(vec.f_82479_ - .5, vec.f_82480_ - .5, vec.f_82481_ - .5);
        Vec3 r = rotate(shifted, deg, axis);
        return new Vec3(r.f_82479_ + .5, r.f_82480_ + .5, r.f_82481_ + .5);
    }

    /**
     * Rotates {@code vec} about the origin by {@code deg} degrees. Around Y a positive angle turns
     * south (+Z) toward east (+X); around X it turns north (-Z) toward up (+Y); around Z it turns
     * east (+X) toward up (+Y).
     */
    public static Vec3 rotate(Vec3 vec, double deg, Direction.Axis axis) {
        if (deg == 0) return vec;
        // Uses double sin and cos; catnip uses float Mth values and does not snap quarter turns to
        // exact numbers.
        double rad = Math.toRadians(deg);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        // Exact values for quarter turns keep block-aligned shapes exact.
        if (Math.abs(cos) < 1e-12) cos = 0;
        if (Math.abs(sin) < 1e-12) sin = 0;
        double x = vec.f_82479_, y = vec.f_82480_, z = vec.f_82481_;
        switch (axis) {
            case X:
                return new Vec3(x, y * cos - z * sin, y * sin + z * cos);
            case Y:
                return new Vec3(x * cos + z * sin, y, -x * sin + z * cos);
            default:
                return new Vec3(x * cos - y * sin, x * sin + y * cos, z);
        }
    }
}
