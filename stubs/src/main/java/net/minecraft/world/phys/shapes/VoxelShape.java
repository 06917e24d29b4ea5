// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: a block's shape as a union of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    /** isEmpty */
    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** toAabbs */
    public List<AABB> m_83299_() {
        // Hands out the shape's own unmodifiable list, while the game builds a new, changeable
        // list on each call.
        return boxes;
    }

    /** forAllBoxes */
    public void m_83286_(Shapes.DoubleLineConsumer consumer) {
        for (AABB b : boxes)
            consumer.m_83161_(b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_);
    }

    /** bounds; an empty shape has none. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB out = boxes.get(0);
        for (AABB b : boxes) out = out.m_82367_(b);
        return out;
    }

    /** move */
    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.m_82386_(x, y, z));
        return new VoxelShape(out);
    }

    /** optimize: the same space as the fewest boxes this stand-in finds. */
    public VoxelShape m_83296_() {
        return Shapes.m_83148_(this, Shapes.m_83040_(), BooleanOp.f_82695_);
    }

    /** clip: where the segment from→to (world coordinates) first meets this shape placed at pos, or null. */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 delta = to.m_82546_(from);
        if (delta.m_82556_() < 1.0E-7) return null;
        double bestT = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB b : boxes) {
            AABB w = b.m_82338_(pos);
            // A start point inside a box counts as a hit at that very point, whereas the game
            // tests and reports a point nudged 0.001 of the way along the segment.
            if (w.m_82390_(from))
                return new BlockHitResult(from, Direction.m_122372_(delta.f_82479_, delta.f_82480_, delta.f_82481_).m_122424_(), pos, true);
            double[] hit = Shapes.clip(w, from, to);
            if (hit != null && hit[0] < bestT && hit[1] >= 0) {
                bestT = hit[0];
                bestFace = Direction.values()[(int) hit[1]];
            }
        }
        if (bestFace == null) return null;
        return new BlockHitResult(from.m_82549_(delta.m_82490_(bestT)), bestFace, pos, false);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
