// Stand-in for org.patryk3211.powergrid.electricity.wire.HangingWireEntity: a wire hanging between two terminal positions along a catenary built from its wire entry (or its placed length).
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

import java.util.ArrayList;
import java.util.List;

public class HangingWireEntity extends WireEntity {
    /** Coefficients used when the wire has no entry. */
    private static final double DEFAULT_HORIZONTAL = 1.01, DEFAULT_VERTICAL = 1.2, DEFAULT_THICKNESS = 1.0 / 16;

    @Nullable
    public Vec3 terminalPos1;
    @Nullable
    public Vec3 terminalPos2;
    @Nullable
    public CurveParameters curveParams;
    /** The length of wire hung when it was placed (0 = not set yet). */
    protected float placedLength;

    public HangingWireEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Reads the terminal positions from the endpoints, then rebuilds the curve and the boxes. */
    public void refreshTerminalPositions() {
        Level level = m_9236_();
        if (endpoint1 != null) {
            Vec3 p = endpoint1.getExactPosition(level);
            if (p != null)
                terminalPos1 = p;
        }
        if (endpoint2 != null) {
            Vec3 p = endpoint2.getExactPosition(level);
            if (p != null)
                terminalPos2 = p;
        }
        if (terminalPos1 != null && terminalPos2 != null) {
            Vec3 mid = terminalPos1.m_82549_(terminalPos2).m_82490_(0.5);
            m_20343_(mid.f_82479_, mid.f_82480_, mid.f_82481_);
        }
        updateCurveParams();
        bakeBoundingBoxes();
        if (electricWire != null)
            electricWire.setResistance(getResistance());
    }

    /**
     * Builds the catenary between the terminals from the wire entry's coefficients; once a placed
     * length is known and still longer than the chord, the horizontal coefficient is fitted to it.
     */
    public void updateCurveParams() {
        if (terminalPos1 == null || terminalPos2 == null) {
            curveParams = null;
            return;
        }
        WireItemEntry entry = getWireEntry();
        double h = entry == null ? DEFAULT_HORIZONTAL : entry.horizontalCoefficient();
        double v = entry == null ? DEFAULT_VERTICAL : entry.verticalCoefficient();
        double thickness = entry == null ? DEFAULT_THICKNESS : entry.wireThickness();
        double dx = terminalPos2.f_82479_ - terminalPos1.f_82479_, dz = terminalPos2.f_82481_ - terminalPos1.f_82481_;
        double dy = terminalPos2.f_82480_ - terminalPos1.f_82480_;
        double span2 = dx * dx + dz * dz;
        double chord = Math.sqrt(span2 + dy * dy);
        if (placedLength > chord && span2 > 1e-6)
            h = Math.max(1, (placedLength * (double) placedLength - v * dy * dy) / span2);
        curveParams = new CurveParameters(terminalPos1, terminalPos2, h, v, thickness);
        if (placedLength <= chord)
            placedLength = (float) curveParams.getLength();
    }

    @Override
    public double getLength() {
        if (placedLength > 0)
            return placedLength;
        if (terminalPos1 != null && terminalPos2 != null)
            return terminalPos1.m_82554_(terminalPos2);
        return 0;
    }

    /** The box around the whole curve (for culling and picking), or null without terminals. */
    @Nullable
    public AABB calculateClientBoundingBox() {
        return union(computeBoxes());
    }

    @Override
    protected List<AABB> computeBoxes() {
        List<AABB> out = new ArrayList<>();
        if (terminalPos1 == null || terminalPos2 == null)
            return out;
        CurveParameters cp = curveParams;
        double half = Math.max(cp == null ? DEFAULT_THICKNESS : cp.getThickness(), 1.0 / 16) / 2;
        if (cp == null) {
            out.add(new AABB(terminalPos1, terminalPos2).m_82400_(half));
            return out;
        }
        double cx = (terminalPos1.f_82479_ + terminalPos2.f_82479_) / 2, cz = (terminalPos1.f_82481_ + terminalPos2.f_82481_) / 2;
        double baseY = terminalPos1.f_82480_;
        if (cp.isVertical()) {
            out.add(new AABB(terminalPos1, terminalPos2).m_82400_(half));
            return out;
        }
        cp.runForSegments((x1, y1, z1, x2, y2, z2, offset, length, first, last) ->
                out.add(new AABB(cx + x1, baseY + y1, cz + z1, cx + x2, baseY + y2, cz + z2).m_82400_(half)), 0.5);
        return out;
    }

    @Override
    protected void wireTick() {
        if (terminalPos1 == null || terminalPos2 == null || (f_19797_ % 20 == 0 && endsMoved()))
            refreshTerminalPositions();
        super.wireTick();
    }

    /** Whether an endpoint is no longer where the curve was built for. */
    private boolean endsMoved() {
        Level level = m_9236_();
        Vec3 p1 = endpoint1 == null ? null : endpoint1.getExactPosition(level);
        Vec3 p2 = endpoint2 == null ? null : endpoint2.getExactPosition(level);
        return p1 != null && p1.m_82557_(terminalPos1) > 1e-6 || p2 != null && p2.m_82557_(terminalPos2) > 1e-6;
    }

    /** The spawn data also carries the terminal positions, from which the client builds the curve. */
    @Override
    public CompoundTag spawnData() {
        CompoundTag tag = super.spawnData();
        if (terminalPos1 != null && terminalPos2 != null) {
            tag.m_128365_("Terminal1", vec(terminalPos1));
            tag.m_128365_("Terminal2", vec(terminalPos2));
        }
        return tag;
    }

    @Override
    public void readSpawnData(CompoundTag tag) {
        super.readSpawnData(tag);
        if (tag.m_128441_("Terminal1") && tag.m_128441_("Terminal2")) {
            terminalPos1 = vec(tag.m_128469_("Terminal1"));
            terminalPos2 = vec(tag.m_128469_("Terminal2"));
            updateCurveParams();
            bakeBoundingBoxes();
        }
    }

    private static CompoundTag vec(Vec3 v) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("X", v.f_82479_);
        tag.m_128347_("Y", v.f_82480_);
        tag.m_128347_("Z", v.f_82481_);
        return tag;
    }

    private static Vec3 vec(CompoundTag tag) {
        return new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
    }

    @Override
    protected void writeWireData(CompoundTag tag) {
        tag.m_128350_("PlacedLength", placedLength);
    }

    @Override
    protected void readWireData(CompoundTag tag) {
        placedLength = tag.m_128457_("PlacedLength");
        terminalPos1 = null;
        terminalPos2 = null;
        curveParams = null;
    }
}
