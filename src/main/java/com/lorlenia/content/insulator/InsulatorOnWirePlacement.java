package com.lorlenia.content.insulator;

import com.lorlenia.registry.PPGContent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.collections.ModdedEntities;
import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;

/**
 * Splits an existing wire at a clicked insulator position and spawns an
 * {@link InsulatorOnWireEntity} between the resulting ends.
 */
public final class InsulatorOnWirePlacement {
    private InsulatorOnWirePlacement() {}

    /**
     * Finds the wire point index (1..gridLength-1) that should be replaced by the
     * insulator, based on the player's hit position along the wire.
     *
     * @return [segmentIndex, pointIndex] or null if no segment matched
     */
    public static int[] locate(BlockWireEntity wire, Vec3 hitPos) {
        // Walk every straight segment — a bent wire has several turn corners — and
        // find the segment the hit lies on. `along` is the hit's projection length
        // measured from this segment's start.
        for (int pi = 0; pi < wire.segments.size(); pi++) {
            var segment = wire.segments.get(pi);
            // A segment needs at least two grid points to have an interior point where the
            // insulator can go.
            if (segment.gridLength < 2) continue;
            Vec3 segDir = segment.vector();
            double segLen = segDir.m_82553_();
            if (segLen < 1e-4) continue;
            Vec3 segUnit = segDir.m_82490_(1.0 / segLen);
            double along = hitPos.m_82546_(segment.start).m_82526_(segUnit);
            // A tolerance of 0.05 blocks accepts hits that land slightly past either end of the
            // segment.
            if (along < -0.05 || along > segLen + 0.05) continue;

            // `along` is in blocks; points are sixteenths of a block along this
            // segment. Convert to the nearest point index, then clamp to the
            // interior points of this segment.
            int point = Math.round((float) (along * 16.0));
            // The index is clamped to 1..gridLength-1, so the split never falls on the segment's
            // start point. For example, along = 0.01 rounds to 0 and is then clamped up to 1.
            point = Math.max(1, Math.min(segment.gridLength - 1, point));
            return new int[]{pi, point};
        }
        return null;
    }

    /**
     * Replaces {@code wire}'s block-wire point {@code pointIdx} with an insulator.
     * The wire is split into two wires ending at two {@link JunctionWireEndpoint}s
     * at the same position; the {@link InsulatorOnWireEntity} is placed there and
     * connects the two junctions.
     */
    public static boolean placeOnWire(BlockWireEntity wire, int index, int pointIdx,
                                      Item tierItem, float rating, Level level) {
        var segment = wire.segments.get(index);
        // pointIdx / 16 converts the index to blocks. Point 8, for example, is half a block along
        // the direction.
        Vec3 splitPos = segment.start.m_231075_(segment.direction, pointIdx / 16.0F);
        var j0 = new JunctionWireEndpoint(splitPos);
        var j1 = new JunctionWireEndpoint(splitPos);

        // Snapshot the outer wire's outer endpoint before reshaping the source.
        IWireEndpoint outerEndpoint2 = wire.getEndpoint2();

        // New wire covers the remainder after the split point.
        var secondWire = new BlockWireEntity(ModdedEntities.BLOCK_WIRE.get(), level);
        secondWire.setColor(wire.getColor());
        secondWire.setItem(wire.getItem(), 0);

        // Remainder continues along the existing segment (from pointIdx on), then
        // every segment after it. Each keeps its own direction, so the second
        // wire follows the same piecewise path.
        float secondWireLength = 0;
        // The remaining segment keeps gridLength - pointIdx points. For example, 10 points split
        // at 4 leave 6.
        var remainingSegment = new BlockWireEntity.Point(segment.direction, segment.gridLength - pointIdx);
        secondWire.segments.add(remainingSegment);
        secondWireLength += remainingSegment.length();

        // Truncate the split segment to end one point before the insulator.
        wire.segments.set(index, new BlockWireEntity.Point(segment.direction, pointIdx - 1));

        // Everything after the split moves to the second wire. `wire.segments` is a
        // contiguous chain, so removing index+1 repeatedly pulls out precisely the
        // remainder, in order.
        int tail = wire.segments.size() - index - 1;
        for (int i = 0; i < tail; i++) {
            var s = wire.segments.remove(index + 1);
            secondWire.segments.add(s);
            secondWireLength += s.length();
        }

        secondWire.m_20343_(splitPos.f_82479_, splitPos.f_82480_, splitPos.f_82481_);
        secondWire.bakeBoundingBoxes();
        wire.bakeBoundingBoxes();
        secondWire.m_146922_(0);
        secondWire.m_146926_(0);
        secondWire.m_146867_();
        secondWire.m_6034_(splitPos.f_82479_, splitPos.f_82480_, splitPos.f_82481_);
        // The second wire takes the items of its share of the length; the fractional part is
        // dropped by the int cast, and the original wire keeps the rest.
        int moved = (int) (wire.getWireCount() * secondWireLength / (wire.getLength() + secondWireLength));
        secondWire.incrementWireCount(moved);
        wire.incrementWireCount(-moved);
        secondWire.setEndpoint2(outerEndpoint2);
        // j0 and j1 sit at the same split position, but they are separate junction objects.
        secondWire.setEndpoint1(j1);
        wire.setEndpoint2(j0);

        ((ServerLevel) level).m_8860_(secondWire);
        // Only the reshaped original wire is sent its extra data explicitly here.
        wire.sendExtraData();

        // The split segment's direction is the wire tangent at the insulator.
        float wireYaw = OnWireSplit.wireYaw(segment.start, segment.start.m_82549_(segment.vector()));
        Vec3 splitTangent;
        Vec3 splitSlope = segment.vector();
        // A degenerate segment gives a null tangent, so the entity falls back to the yaw.
        splitTangent = splitSlope.m_82556_() > 1e-8 ? splitSlope.m_82541_() : null;

        var insulator = InsulatorOnWireEntity.create(PPGContent.INSULATOR_ON_WIRE.get(), level,
                splitPos, j0, j1, tierItem, rating, wireYaw, splitTangent);
        level.m_7967_(insulator);
        return true;
    }

    /** Places an insulator on the hanging wire clicked at {@code hitPos}. */
    public static boolean placeOnHangingWire(HangingWireEntity wire, Vec3 hitPos,
                                             Item tierItem, float rating, ServerLevel level) {
        Vec3[] span = OnWireSplit.insulatorSpan(wire, hitPos,
                InsulatorOnWireEntity.lengthOf(tierItem), level);
        // Either split step can fail and return null. The method then reports false, and no
        // insulator is spawned.
        if (span == null) return false;
        JunctionWireEndpoint[] junctions = OnWireSplit.splitHangingGap(wire, span[0], span[1], level);
        if (junctions == null) return false;
        var insulator = InsulatorOnWireEntity.create(PPGContent.INSULATOR_ON_WIRE.get(), level,
                span[0], span[1], junctions, tierItem, rating);
        level.m_7967_(insulator);
        return true;
    }
}
