// Stand-in for org.patryk3211.powergrid.electricity.wire.BlockWireEntity: a wire laid along the block grid as straight segments (in 1/16-block points) starting at the entity's position.
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class BlockWireEntity extends WireEntity {
    /** Half the width of a laid wire, in blocks. */
    private static final double HALF_WIDTH = 1.0 / 32;

    public List<Point> segments = new ArrayList<>();

    public BlockWireEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** One straight run: a direction and its length in points (1/16 block); {@code start} is set when the wire is baked. */
    public static class Point {
        public final Direction direction;
        public final int gridLength;
        public Vec3 start = new Vec3(0, 0, 0);

        public Point(Direction direction, int gridLength) {
            this.direction = direction;
            this.gridLength = gridLength;
        }

        /** The length in blocks. */
        public float length() {
            return gridLength / 16f;
        }

        /** From this segment's start to its end. */
        public Vec3 vector() {
            return new Vec3(direction.m_122429_(), direction.m_122430_(), direction.m_122431_()).m_82490_(length());
        }

        public Vec3 end() {
            return start.m_82549_(vector());
        }
    }

    /** Lays segments from {@code from} to {@code to}: along X, then Z, then Y. */
    public void layBetween(Vec3 from, Vec3 to) {
        segments.clear();
        m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        addRun(to.f_82479_ - from.f_82479_, Direction.EAST, Direction.WEST);
        addRun(to.f_82481_ - from.f_82481_, Direction.SOUTH, Direction.NORTH);
        addRun(to.f_82480_ - from.f_82480_, Direction.UP, Direction.DOWN);
        bakeBoundingBoxes();
    }

    private void addRun(double delta, Direction positive, Direction negative) {
        int points = (int) Math.round(Math.abs(delta) * 16);
        if (points > 0)
            segments.add(new Point(delta > 0 ? positive : negative, points));
    }

    @Override
    public double getLength() {
        double sum = 0;
        for (Point p : segments)
            sum += p.length();
        return sum;
    }

    @Override
    public void bakeBoundingBoxes() {
        Vec3 cursor = m_20182_();
        for (Point p : segments) {
            p.start = cursor;
            cursor = cursor.m_82549_(p.vector());
        }
        super.bakeBoundingBoxes();
    }

    @Override
    protected List<AABB> computeBoxes() {
        List<AABB> out = new ArrayList<>();
        for (Point p : segments)
            out.add(new AABB(p.start, p.end()).m_82400_(HALF_WIDTH));
        return out;
    }

    @Override
    protected void writeWireData(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Point p : segments) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("Direction", p.direction.ordinal());
            t.m_128405_("Length", p.gridLength);
            list.add(t);
        }
        tag.m_128365_("Segments", list);
    }

    @Override
    protected void readWireData(CompoundTag tag) {
        segments.clear();
        for (Tag t : tag.m_128437_("Segments", 10)) {
            CompoundTag c = (CompoundTag) t;
            segments.add(new Point(Direction.values()[c.m_128451_("Direction")], c.m_128451_("Length")));
        }
        bakeBoundingBoxes();
    }
}
