/*
 * Computes per-wire sag for hanging wires and reshapes them to match. A sag factor scales the wire
 * item's own horizontal and vertical coefficients, and the result is stored on the wire through
 * the IWireOriginalSpan interface. applyChain clamps the requested sag and builds one curve over a
 * reference frame. It sets that sag on every piece cut from the same original span and projects
 * their junctions onto the curve. It then moves clamps and insulators hanging on those junctions,
 * refreshes the affected wires' terminals and sends one shape packet. solve works backwards from a
 * wanted height at a given offset to a sag.
 */
package com.lorlenia.content.wire;

import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.content.insulator.InsulatorOnWireEntity;
import com.lorlenia.content.insulator.OnWireSplit;
import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.mixin.JunctionNodeEntryAccessor;
import com.lorlenia.mixin.JunctionPosAccessor;
import com.lorlenia.net.WireShapeS2CPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.patryk3211.powergrid.electricity.wire.CurveParameters;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

/** Per-wire static sag for hanging wires. */
public final class WireSag {
    /**
     * Bounds on the absolute extra slack (horizontal coefficient minus one); minSag and maxSag
     * divide them by the item's base slack to get limits on the sag factor.
     */
    public static final double MIN_SLACK = 3.0e-4;
    public static final double MAX_SLACK = 0.6;
    private static final double MAX_VERTICAL = 3.0;
    /**
     * Floor for base slack, so an item whose horizontal coefficient is at or below one still
     * divides by a positive number and can be sagged.
     */
    private static final double FALLBACK_SLACK = 0.001;

    private WireSag() {
    }

    /**
     * The wire must implement IWireOriginalSpan, or this cast throws ClassCastException.
     */
    public static float get(BaseWireEntity wire) {
        return ((IWireOriginalSpan) wire).lorlenia$sag();
    }

    public static void set(BaseWireEntity wire, float sag) {
        ((IWireOriginalSpan) wire).lorlenia$setSag(sag);
    }

    /**
     * With a horizontal coefficient of 1.05 this gives 0.05; with 1.0 it gives the 0.001 floor.
     */
    private static double baseSlack(WireItemEntry entry) {
        return Math.max(entry.horizontalCoefficient() - 1, FALLBACK_SLACK);
    }

    /**
     * Never above 1, so sag 1, the item's own shape, always lies in range; with base slack 0.05,
     * 3.0e-4 / 0.05 = 0.006.
     */
    public static double minSag(WireItemEntry entry) {
        return Math.min(1, MIN_SLACK / baseSlack(entry));
    }

    /**
     * Never below 1; with base slack 0.05, 0.6 / 0.05 = 12.
     */
    public static double maxSag(WireItemEntry entry) {
        return Math.max(1, MAX_SLACK / baseSlack(entry));
    }

    public static double clamp(WireItemEntry entry, double requested) {
        return Math.max(minSag(entry), Math.min(maxSag(entry), requested));
    }

    /**
     * Sag 1 returns the item's coefficient exactly; otherwise slack scales linearly, so base slack
     * 0.05 at sag 2 gives 1.1.
     */
    public static double horizontalCoefficient(WireItemEntry entry, double sag) {
        return sag == 1 ? entry.horizontalCoefficient() : 1 + baseSlack(entry) * sag;
    }

    /**
     * Sag 1 returns the item's value unclamped; any other sag scales the part above one and keeps
     * the result in [1, MAX_VERTICAL], e.g. 1.5 at sag 10 gives 6, capped to 3.
     */
    public static double verticalCoefficient(WireItemEntry entry, double sag) {
        if (sag == 1)
            return entry.verticalCoefficient();
        var extra = (entry.verticalCoefficient() - 1) * sag;
        return Math.max(1, Math.min(MAX_VERTICAL, 1 + extra));
    }

    public static CurveParameters curve(Vec3 t1, Vec3 t2, WireItemEntry entry, double sag) {
        return new CurveParameters(t1, t2, horizontalCoefficient(entry, sag),
            verticalCoefficient(entry, sag), entry.wireThickness());
    }

    // the original span, when recorded, is the reference frame

    @Nullable
    public static Vec3[] frame(HangingWireEntity wire, Level level) {
        // The recorded original span is tried first so that all pieces split from one span share a
        // frame, then the terminal positions, then live endpoint positions; null when any needed
        // point is missing.
        var original = (IWireOriginalSpan) wire;
        if (original.lorlenia$originalStart() != null && original.lorlenia$originalEnd() != null)
            return new Vec3[]{original.lorlenia$originalStart(), original.lorlenia$originalEnd()};
        if (wire.terminalPos1 != null && wire.terminalPos2 != null)
            return new Vec3[]{wire.terminalPos1, wire.terminalPos2};
        var e1 = wire.getEndpoint1();
        var e2 = wire.getEndpoint2();
        if (e1 == null || e2 == null)
            return null;
        var p1 = e1.getExactPosition(level);
        var p2 = e2.getExactPosition(level);
        return p1 == null || p2 == null ? null : new Vec3[]{p1, p2};
    }

    /**
     * Distance in the x–z plane only, so (0,0,0) to (3,5,4) gives 5.
     */
    public static double horizontalSpan(Vec3 p1, Vec3 p2) {
        var dx = p2.f_82479_ - p1.f_82479_;
        var dz = p2.f_82481_ - p1.f_82481_;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Signed offset x of a point along the curve normal, measured from the span's horizontal
     * midpoint; feeding it to pointAt snaps the point onto the curve and drops any sideways
     * offset.
     */
    public static double alongWire(CurveParameters cp, Vec3 p1, Vec3 p2, Vec3 point) {
        var normal = cp.getNormal();
        var cx = (p1.f_82479_ + p2.f_82479_) * 0.5;
        var cz = (p1.f_82481_ + p2.f_82481_) * 0.5;
        return (point.f_82479_ - cx) * normal.f_82479_ + (point.f_82481_ - cz) * normal.f_82481_;
    }

    /** World position at signed horizontal offset x. */
    public static Vec3 pointAt(CurveParameters cp, Vec3 p1, Vec3 p2, double x) {
        var normal = cp.getNormal();
        var cx = (p1.f_82479_ + p2.f_82479_) * 0.5;
        var cz = (p1.f_82481_ + p2.f_82481_) * 0.5;
        // Curve heights are relative to p1's y, so the vertical reference is always the first
        // frame point.
        return new Vec3(cx + normal.f_82479_ * x, p1.f_82480_ + cp.apply(x), cz + normal.f_82481_ * x);
    }

    /**
     * Samples 31 interior offsets across getCurveSpan, centred on zero, against a chord rising
     * linearly from 0 to deltaY, and returns the largest drop of the curve below it, or 0 if the
     * curve never falls below.
     */
    public static double depth(CurveParameters cp, Vec3 p1, Vec3 p2) {
        var span = cp.getCurveSpan();
        var deltaY = p2.f_82480_ - p1.f_82480_;
        var maxDrop = 0.0;
        for (var i = 1; i < 32; ++i) {
            var x = ((double) i / 32 - 0.5) * span;
            var chordY = deltaY * ((double) i / 32);
            maxDrop = Math.max(maxDrop, chordY - cp.apply(x));
        }
        return maxDrop;
    }

    /**
     * Bisects in log space between minSag and maxSag, treating the height at x as falling while
     * sag grows; the ends are returned when the target lies outside them. Thirty-two halvings
     * shrink a log range of about 7.6 (0.006 to 12) to about 1.8e-9.
     */
    public static double solve(WireItemEntry entry, Vec3 p1, Vec3 p2, double x, double targetY) {
        var target = targetY - p1.f_82480_;
        var lowExp = Math.log(minSag(entry));
        var hiExp = Math.log(maxSag(entry));
        if (curve(p1, p2, entry, Math.exp(lowExp)).apply(x) <= target)
            return Math.exp(lowExp);
        if (curve(p1, p2, entry, Math.exp(hiExp)).apply(x) >= target)
            return Math.exp(hiExp);
        for (var i = 0; i < 32; ++i) {
            var mid = (lowExp + hiExp) * 0.5;
            if (curve(p1, p2, entry, Math.exp(mid)).apply(x) > target)
                lowExp = mid;
            else
                hiExp = mid;
        }
        return Math.exp((lowExp + hiExp) * 0.5);
    }

    /**
     * Both recorded endpoints must match the frame within a 1.0e-4 tolerance; a wire with no
     * recorded span never matches.
     */
    private static boolean sameSpan(IWireOriginalSpan original, Vec3 p1, Vec3 p2) {
        var start = original.lorlenia$originalStart();
        var end = original.lorlenia$originalEnd();
        return start != null && end != null && start.m_82557_(p1) < 1.0e-4
            && end.m_82557_(p2) < 1.0e-4;
    }

    /** Applies a sag to the wire and every piece split from the same original span, moving junctions and on-wire devices onto the new curve. */
    public static void applyChain(ServerLevel level, HangingWireEntity target, double requested) {
        var entry = target.getWireEntry();
        var frame = frame(target, level);
        if (entry == null || frame == null)
            return;
        var p1 = frame[0];
        var p2 = frame[1];
        var span = horizontalSpan(p1, p2);
        if (span < 0.001)
            return;

        // One clamped value, stored as a float, is used both for the curve and on every wire in
        // the chain.
        var sag = (float) clamp(entry, requested);
        var cp = curve(p1, p2, entry, sag);
        // Only a wire with a recorded original span is treated as a piece of a split; otherwise
        // only the target changes.
        var chained = ((IWireOriginalSpan) target).lorlenia$originalStart() != null;

        // Wire and device lookups are confined to this box around the frame; its negative-y term
        // grows with span, so deeper sags stay inside it.
        var region = new AABB(p1, p2).m_82400_(2).m_82363_(0, -(span * 0.6 + 2), 0);
        var chain = new ArrayList<HangingWireEntity>();
        if (chained) {
            for (var other : level.m_45976_(HangingWireEntity.class, region)) {
                if (other.getItem() == target.getItem() && sameSpan((IWireOriginalSpan) other, p1, p2))
                    chain.add(other);
            }
            // The target is added in case the box query did not return it.
            if (!chain.contains(target))
                chain.add(target);
        } else
            chain.add(target);

        // resolve every endpoint before anything moves, a shared joint is read once
        var moved = new HashMap<JunctionWireEndpoint, Vec3>();
        // Endpoints that are not junctions stay in place, and a junction with no exact position is
        // left out of the map, so it does not move.
        for (var wire : chain) {
            set(wire, sag);
            for (var endpoint : new IWireEndpoint[]{wire.getEndpoint1(), wire.getEndpoint2()}) {
                if (!(endpoint instanceof JunctionWireEndpoint junction) || moved.containsKey(junction))
                    continue;
                var old = junction.getExactPosition(level);
                if (old != null)
                    moved.put(junction, pointAt(cp, p1, p2, alongWire(cp, p1, p2, old)));
            }
        }

        // The set removes duplicate wires while keeping order; clamp handling adds the wires
        // holding its junctions, even ones outside the chain.
        var refresh = new LinkedHashSet<>(chain);
        var devices = new ArrayList<Entity>();

        // A clamp moves only when one of its junctions already moved; all its junctions then take
        // that point, and putIfAbsent keeps any earlier projection in the map.
        for (var clamp : level.m_45976_(ClampOnWireEntity.class, region)) {
            var to = firstMoved(moved, clamp.getJunctions());
            if (to == null)
                continue;
            clamp.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
            devices.add(clamp);
            for (var j : clamp.getJunctions()) {
                moved.putIfAbsent(j, to);
                setPos(j, to);
                refresh.addAll(holders(level, j));
            }
        }

        // An insulator is first reseated to keep its length; failing that, it snaps to its first
        // moved junction, and its tangent is taken from the curve slope there.
        for (var insulator : level.m_45976_(InsulatorOnWireEntity.class, region)) {
            if (reseatInsulator(insulator, moved, cp, p1, p2)) {
                devices.add(insulator);
                continue;
            }
            var to = firstMoved(moved, Arrays.asList(insulator.getJunctions()));
            if (to == null)
                continue;
            insulator.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
            insulator.updateWireTangent(tangent(cp, p1, p2, alongWire(cp, p1, p2, to)));
            devices.add(insulator);
            for (var j : insulator.getJunctions())
                if (j != null)
                    setPos(j, to);
        }

        // Junction positions must be written before refreshTerminalPositions so that the terminals
        // pick up the new points.
        for (var wire : refresh) {
            for (var endpoint : new IWireEndpoint[]{wire.getEndpoint1(), wire.getEndpoint2()})
                if (endpoint instanceof JunctionWireEndpoint j) {
                    var to = moved.get(j);
                    if (to != null)
                        setPos(j, to);
                }
            wire.refreshTerminalPositions();
        }

        WireShapeS2CPacket.send(level, new ArrayList<>(refresh), devices);
    }

    /** Moves the far end of a two-junction insulator along the curve, keeping its length. Returns false if it cannot. */
    private static boolean reseatInsulator(InsulatorOnWireEntity insulator,
            Map<JunctionWireEndpoint, Vec3> moved, CurveParameters cp, Vec3 p1, Vec3 p2) {
        // Needs both junctions, both ghost junctions and an axis; the anchor is the projected
        // point of junction 0, or else of its ghost.
        var junctions = insulator.getJunctions();
        var ghosts = insulator.getGhostJunctions();
        var axis = insulator.getAxis();
        if (junctions[0] == null || junctions[1] == null || ghosts[0] == null || ghosts[1] == null || axis == null)
            return false;

        var old0 = moved.get(junctions[0]);
        if (old0 == null)
            old0 = moved.get(ghosts[0]);
        if (old0 == null)
            return false;

        var x0 = alongWire(cp, p1, p2, old0);
        var old1 = moved.get(junctions[1]);
        // Direction comes from where junction 1 projects; e.g. x0 = 1.5 and junction 1 at 2.0
        // gives +0.5, so the step goes forward. Otherwise it comes from the axis projected on the
        // normal.
        var toward1 = old1 != null ? alongWire(cp, p1, p2, old1) - x0
            : axis.f_82479_ * cp.getNormal().f_82479_ + axis.f_82481_ * cp.getNormal().f_82481_;
        var dir = toward1 >= 0 ? 1.0 : -1.0;
        var x1 = OnWireSplit.chordStep(cp, p1, p2, x0, dir, insulator.getLength());
        var new1 = pointAt(cp, p1, p2, x1);
        // Each junction is paired with its ghost so both share the anchor and the far point.
        moved.put(junctions[0], old0);
        moved.put(ghosts[0], old0);
        moved.put(junctions[1], new1);
        moved.put(ghosts[1], new1);

        for (var j : junctions)
            setPos(j, moved.get(j));
        for (var g : ghosts)
            setPos(g, moved.get(g));
        insulator.updateSpan(old0, new1);
        return true;
    }

    public static Vec3 tangent(CurveParameters cp, Vec3 p1, Vec3 p2, double x) {
        // Central difference with a 0.05 step, slope = (f(x+0.05) - f(x-0.05)) / 0.1; the
        // horizontal part stays along the curve normal before normalising, so a flat spot gives a
        // level tangent.
        var dx = 0.05;
        var slope = (cp.apply(x + dx) - cp.apply(x - dx)) / (2 * dx);
        var normal = cp.getNormal();
        return new Vec3(normal.f_82479_, slope, normal.f_82481_).m_82541_();
    }

    @Nullable
    private static Vec3 firstMoved(Map<JunctionWireEndpoint, Vec3> moved, Iterable<JunctionWireEndpoint> candidates) {
        for (var j : candidates) {
            if (j == null)
                continue;
            var to = moved.get(j);
            if (to != null)
                return to;
        }
        return null;
    }

    private static void setPos(JunctionWireEndpoint j, Vec3 to) {
        ((JunctionPosAccessor) j).lorlenia$setPos(to);
    }

    /**
     * Resolves the junction's shared node by id; if it is not the node-entry type, the list is
     * empty. Otherwise it keeps the hanging-wire holders that pass the m_213877_ check.
     */
    private static List<HangingWireEntity> holders(Level level, JunctionWireEndpoint j) {
        var out = new ArrayList<HangingWireEntity>();
        var entry = JunctionWireEndpoint.getSyncObject(level, ((JunctionPosAccessor) j).lorlenia$id());
        if (!(entry instanceof JunctionNodeEntryAccessor accessor))
            return out;
        for (var holder : accessor.lorlenia$getHolders()) {
            if (holder instanceof HangingWireEntity wire && !wire.m_213877_())
                out.add(wire);
        }
        return out;
    }
}
