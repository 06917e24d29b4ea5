// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes: shape factories and boolean operations.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** empty */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** block: the full unit cube */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** box (block units) */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Only a zero extent gives the empty shape here, while the game also treats any extent
        // under 1.0E-7 as empty, so a very thin box survives in this stub.
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        if (x1 == x2 || y1 == y2 || z1 == z2) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** or */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        if (a.m_83281_()) return b;
        if (b.m_83281_()) return a;
        // Keeps both box lists as they are, overlapping boxes included, whereas the game's or
        // joins the two shapes and merges them, so toAabbs there gives merged boxes.
        List<AABB> out = new ArrayList<>(a.boxes);
        out.addAll(b.boxes);
        return new VoxelShape(out);
    }

    /** or, many */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... rest) {
        VoxelShape out = first;
        for (VoxelShape s : rest) out = m_83110_(out, s);
        return out;
    }

    /**
     * join: combines the shapes cell by cell. The space is cut at every box face of both shapes;
     * each cell is kept when the operation says so, and kept cells are merged back into boxes.
     */
    public static VoxelShape m_83148_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.m_82701_(false, false)) throw new IllegalArgumentException("An operation that keeps empty space has no finite shape");
        double[] xs = cuts(a, b, 0), ys = cuts(a, b, 1), zs = cuts(a, b, 2);
        int nx = xs.length - 1, ny = ys.length - 1, nz = zs.length - 1;
        if (nx <= 0 || ny <= 0 || nz <= 0) return EMPTY;
        boolean[][][] keep = new boolean[nx][ny][nz];
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++)
                for (int k = 0; k < nz; k++) {
                    double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                    keep[i][j][k] = op.m_82701_(inside(a, cx, cy, cz), inside(b, cx, cy, cz));
                }
        List<AABB> out = new ArrayList<>();
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++)
                for (int k = 0; k < nz; k++) {
                    if (!keep[i][j][k]) continue;
                    int k2 = k;
                    while (k2 + 1 < nz && keep[i][j][k2 + 1]) k2++;
                    int j2 = j;
                    while (j2 + 1 < ny && all(keep, i, i, j2 + 1, j2 + 1, k, k2)) j2++;
                    int i2 = i;
                    while (i2 + 1 < nx && all(keep, i2 + 1, i2 + 1, j, j2, k, k2)) i2++;
                    for (int a1 = i; a1 <= i2; a1++)
                        for (int b1 = j; b1 <= j2; b1++)
                            for (int c1 = k; c1 <= k2; c1++) keep[a1][b1][c1] = false;
                    out.add(new AABB(xs[i], ys[j], zs[k], xs[i2 + 1], ys[j2 + 1], zs[k2 + 1]));
                }
        return out.isEmpty() ? EMPTY : new VoxelShape(out);
    }

    private static boolean all(boolean[][][] g, int i1, int i2, int j1, int j2, int k1, int k2) {
        for (int i = i1; i <= i2; i++)
            for (int j = j1; j <= j2; j++)
                for (int k = k1; k <= k2; k++)
                    if (!g[i][j][k]) return false;
        return true;
    }

    private static boolean inside(VoxelShape s, double x, double y, double z) {
        for (AABB b : s.boxes)
            if (b.m_82393_(x, y, z)) return true;
        return false;
    }

    private static double[] cuts(VoxelShape a, VoxelShape b, int axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[]{a, b})
            for (AABB box : s.boxes) {
                set.add(axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_);
                set.add(axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_);
            }
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }

    /** {t, face ordinal} where the segment a→b enters the box, or null. */
    static double[] clip(AABB box, Vec3 a, Vec3 b) {
        double[] o = {a.f_82479_, a.f_82480_, a.f_82481_};
        double[] d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        // Direction ordinals: DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4, EAST 5
        int[][] faces = {{4, 5}, {0, 1}, {2, 3}};
        double tMin = 0, tMax = 1;
        int face = -1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            int f = d[i] > 0 ? faces[i][0] : faces[i][1];
            if (t1 > t2) {
                double t = t1;
                t1 = t2;
                t2 = t;
            }
            if (t1 >= tMin) {
                tMin = t1;
                face = f;
            }
            tMax = Math.min(tMax, t2);
            if (tMin > tMax) return null;
        }
        return new double[]{tMin, face};
    }

    /** What forAllBoxes hands each box to. */
    @FunctionalInterface
    public interface DoubleLineConsumer {
        void m_83161_(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
