package com.lorlenia.content.insulator;

import com.mojang.logging.LogUtils;
import com.lorlenia.content.wire.WireSag;
import com.lorlenia.electricity.IWireOriginalSpan;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.collections.ModdedEntities;
import org.patryk3211.powergrid.electricity.wire.CurveParameters;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

/**
 * Helpers for mounting onto a hanging wire: yaw and tangent math, snapping a click
 * onto the wire's sag curve, finding a span for an insulator on the wire, and
 * splitting a hanging wire into pieces joined by junction endpoints.
 */
public final class OnWireSplit {
    private OnWireSplit() {}

    /**
     * Yaw in degrees of the horizontal direction from {@code p1} to {@code p2}
     * ({@code atan2(dx, dz)}: 0 along +Z, 90 along +X). Returns 0 when the two points
     * project to the same XZ position.
     */
    public static float wireYaw(Vec3 p1, Vec3 p2) {
        double dx = p2.f_82479_ - p1.f_82479_;
        double dz = p2.f_82481_ - p1.f_82481_;
        if (dx * dx + dz * dz < 1e-8)
            return 0;
        return (float) Math.toDegrees(Math.atan2(dx, dz));
    }

    /**
     * Unit tangent of a hanging wire between terminal points {@code t1} / {@code t2} at
     * the click point {@code hit}. Projects the click onto the curve's horizontal axis,
     * takes a centred-difference slope there and returns the normalized direction in
     * world coordinates. A pure-vertical wire gives a straight up/down tangent.
     */
    public static Vec3 hangingWireTangent(Vec3 t1, Vec3 t2, Vec3 hit, double hCoef, double vCoef, double thickness) {
        double hdx = t2.f_82479_ - t1.f_82479_;
        double hdz = t2.f_82481_ - t1.f_82481_;
        double horiz = Math.sqrt(hdx * hdx + hdz * hdz);
        // Below this horizontal distance the curve has no usable horizontal axis.
        if (horiz < 1e-4) {
            // Vertical wire: tangent is straight up/down.
            double dy = t2.f_82480_ - t1.f_82480_;
            return new Vec3(0, dy >= 0 ? 1 : -1, 0);
        }
        CurveParameters cp = new CurveParameters(t1, t2, hCoef, vCoef, thickness);
        Vec3 nrm = cp.getNormal();
        // In-plane coordinate relative to the wire midpoint.
        double midX = (t1.f_82479_ + t2.f_82479_) * 0.5;
        double midZ = (t1.f_82481_ + t2.f_82481_) * 0.5;
        // The click is projected onto the wire's horizontal direction, giving the coordinate the
        // curve function takes.
        double xc = (hit.f_82479_ - midX) * nrm.f_82479_ + (hit.f_82481_ - midZ) * nrm.f_82481_;
        // Centred difference slope at xc.
        double d = 0.1;
        double slope = (cp.apply(xc + d) - cp.apply(xc - d)) / (2 * d);
        // The horizontal part is the unit normal and the vertical part is dy per unit of that
        // axis, so normalising gives the 3D direction.
        return new Vec3(nrm.f_82479_, slope, nrm.f_82481_).m_82541_();
    }

    /**
     * Tangent of {@code wire}'s sag curve at the along-wire position of {@code at}.
     * Returns a vertical tangent on a pure-vertical wire and {@code null} if the
     * wire's item entry or frame isn't available.
     */
    @Nullable
    public static Vec3 hangingWireTangent(HangingWireEntity wire, Vec3 at, Level level) {
        WireItemEntry entry = wire.getWireEntry();
        Vec3[] frame = WireSag.frame(wire, level);
        if (entry == null || frame == null)
            return null;
        if (WireSag.horizontalSpan(frame[0], frame[1]) < 1e-4) {
            return new Vec3(0, frame[1].f_82480_ >= frame[0].f_82480_ ? 1 : -1, 0);
        }
        CurveParameters cp = WireSag.curve(frame[0], frame[1], entry, WireSag.get(wire));
        return WireSag.tangent(cp, frame[0], frame[1], WireSag.alongWire(cp, frame[0], frame[1], at));
    }

    /**
     * Yaw of the straight chord between the wire's two endpoint positions, or 0 when
     * either endpoint is missing.
     */
    public static float hangingWireYaw(HangingWireEntity wire, ServerLevel level) {
        IWireEndpoint e1 = wire.getEndpoint1();
        IWireEndpoint e2 = wire.getEndpoint2();
        if (e1 == null || e2 == null)
            return 0f;
        Vec3 t1 = e1.getExactPosition(level);
        Vec3 t2 = e2.getExactPosition(level);
        return wireYaw(t1, t2);
    }

    /**
     * Step along the curve from {@code from} in the {@code sign} direction until the
     * straight 3D distance from the starting curve point reaches {@code target}.
     * Uses bisection on the along-wire offset.
     *
     * @param cp     the wire's curve parameters
     * @param p1     first point of the wire's frame
     * @param p2     second point of the wire's frame
     * @param from   along-wire starting coordinate
     * @param sign   along-wire direction, {@code +1} or {@code -1}
     * @param target chord distance to step
     * @return along-wire coordinate of the reached point
     */
    public static double chordStep(CurveParameters cp, Vec3 p1, Vec3 p2,
                                   double from, double sign, double target) {
        Vec3 anchorWorld = WireSag.pointAt(cp, p1, p2, from);
        // Bisect for the along-wire offset whose chord reaches `target`:
        // `lo` keeps chord < target, `hi` keeps chord >= target.
        double lo = 0;
        // Assumes an along-wire offset of target already gives a chord of at least target, since a
        // chord is never longer than the path along the curve.
        double hi = target;
        // Forty halvings shrink the bracket by about 2^-40 of target, far below any visible error.
        for (int i = 0; i < 40; i++) {
            double mid = (lo + hi) * 0.5;
            double d = WireSag.pointAt(cp, p1, p2, from + sign * mid)
                    .m_82554_(anchorWorld);
            if (d < target) lo = mid; else hi = mid;
        }
        return from + sign * (lo + hi) * 0.5;
    }

    /**
     * Snap a click point onto the wire's sag curve at the along-wire coordinate of
     * {@code hit}, clamped to the curve span. A pure-vertical wire clamps the click's
     * Y to the wire's Y range.
     *
     * <p>Falls back to {@code hit} unchanged when the wire's endpoints or item entry
     * aren't available or the frame is missing or degenerate.
     */
    public static Vec3 snapToHangingCurve(HangingWireEntity wire, Vec3 hit, ServerLevel level) {
        IWireEndpoint ep1 = wire.getEndpoint1();
        IWireEndpoint ep2 = wire.getEndpoint2();
        WireItemEntry entry = wire.getWireEntry();
        if (ep1 == null || ep2 == null || entry == null)
            return hit;
        Vec3 t1 = ep1.getExactPosition(level);
        Vec3 t2 = ep2.getExactPosition(level);
        if (t1 == null || t2 == null)
            return hit;
        double hdxS = t2.f_82479_ - t1.f_82479_;
        double hdzS = t2.f_82481_ - t1.f_82481_;
        double horizS = Math.sqrt(hdxS * hdxS + hdzS * hdzS);
        if (horizS < 1e-4) {
            // Vertical wire — clamp Y to the wire's Y range.
            double loY = Math.min(t1.f_82480_, t2.f_82480_);
            double hiY = Math.max(t1.f_82480_, t2.f_82480_);
            return new Vec3(t1.f_82479_, Math.max(loY, Math.min(hiY, hit.f_82480_)), t1.f_82481_);
        }

        Vec3[] frame = WireSag.frame(wire, level);
        if (frame == null || WireSag.horizontalSpan(frame[0], frame[1]) < 1e-4)
            return hit;
        CurveParameters cp = WireSag.curve(frame[0], frame[1], entry, WireSag.get(wire));
        // Clamp to half the curve span on either side of the midpoint.
        double halfSpan = cp.getCurveSpan() * 0.5;
        double xc = WireSag.alongWire(cp, frame[0], frame[1], hit);
        xc = Math.max(-halfSpan, Math.min(halfSpan, xc));
        return WireSag.pointAt(cp, frame[0], frame[1], xc);
    }

    /** Minimum distance (in blocks) kept between a split point and a wire endpoint. */
    private static final double MIN_HALF = 0.5;

    /**
     * Find two points {@code length} apart on the wire, as close to {@code hit} as
     * possible while staying at least {@link #MIN_HALF} from both endpoints.
     *
     * @param wire   the existing wire being clicked
     * @param hit    the click point
     * @param length distance between the two returned points
     * @param level  the level the wire is in
     * @return the two points {@code [start, end]}, or {@code null} if the wire's
     *         endpoints are missing or the span doesn't fit on the wire
     */
    @Nullable
    public static Vec3[] insulatorSpan(HangingWireEntity wire, Vec3 hit, double length, Level level) {
        IWireEndpoint ep1 = wire.getEndpoint1();
        IWireEndpoint ep2 = wire.getEndpoint2();
        if (ep1 == null || ep2 == null)
            return null;
        Vec3 t1 = ep1.getExactPosition(level);
        Vec3 t2 = ep2.getExactPosition(level);
        if (t1 == null || t2 == null)
            return null;
        WireItemEntry entry = wire.getWireEntry();
        Vec3[] frame = WireSag.frame(wire, level);
        if (entry == null || frame == null
                || WireSag.horizontalSpan(frame[0], frame[1]) < 1e-4) {
            // Pure-vertical or degenerate: treat as a simple straight span.
            Vec3 d = t2.m_82546_(t1);
            double total = d.m_82553_();
            // One block of slack is kept, which is two MIN_HALF margins around the span.
            if (total < length + 1.0)
                return null;
            d = d.m_82490_(1.0 / total);
            // Projected click clamped to [MIN_HALF, total - MIN_HALF - length].
            double sa = Math.max(MIN_HALF, Math.min(total - MIN_HALF - length,
                    hit.m_82546_(t1).m_82526_(d)));
            return new Vec3[]{t1.m_82549_(d.m_82490_(sa)), t1.m_82549_(d.m_82490_(sa + length))};
        }

        // Walk along the curve from each endpoint until the chord distance from
        // that endpoint reaches MIN_HALF; the span must fit between those points.
        CurveParameters cp = WireSag.curve(frame[0], frame[1],
                entry, WireSag.get(wire));
        double x1 = WireSag.alongWire(cp, frame[0], frame[1], t1);
        double x2 = WireSag.alongWire(cp, frame[0], frame[1], t2);
        // The along-wire axis may run from t2 to t1, so every comparison below is multiplied by
        // sign to stay direction-independent.
        double sign = x2 >= x1 ? 1.0 : -1.0;
        double pMin = chordStep(cp, frame[0], frame[1], x1,  sign, MIN_HALF);
        double pMax = chordStep(cp, frame[0], frame[1], x2, -sign, MIN_HALF);
        // When the two step points cross, no valid placement exists.
        if ((pMax - pMin) * sign <= 0)
            return null;
        double xa = WireSag.alongWire(cp, frame[0], frame[1], hit);
        if ((xa - pMin) * sign < 0)
            xa = pMin;
        if ((xa - pMax) * sign > 0)
            xa = pMax;
        double xb = chordStep(cp, frame[0], frame[1], xa, sign, length);
        // If the span overruns the far margin, it is anchored there and walked backwards instead;
        // it fails only when it then crosses the near margin.
        if ((xb - pMax) * sign > 0) {
            xb = pMax;
            xa = chordStep(cp, frame[0], frame[1], xb, -sign, length);
            if ((xa - pMin) * sign < 0)
                return null;
        }
        return new Vec3[]{ WireSag.pointAt(cp, frame[0], frame[1], xa),
                           WireSag.pointAt(cp, frame[0], frame[1], xb) };
    }

    /**
     * Replace a hanging wire with three pieces: the original first endpoint to
     * {@code gapStart}, a ghost piece from {@code gapStart} to {@code gapEnd}, and
     * {@code gapEnd} to the original second endpoint. Each piece is tagged with the
     * original span and sag. The original entity is removed.
     *
     * @return the four new junctions {@code [j0, g0, g1, j1]}, or {@code null} when
     *         an endpoint is missing or a gap point is too close to its endpoint
     */
    @Nullable
    public static JunctionWireEndpoint[] splitHangingGap(HangingWireEntity wire,
                                                         Vec3 gapStart, Vec3 gapEnd, ServerLevel level) {
        IWireEndpoint ep1 = wire.getEndpoint1();
        IWireEndpoint ep2 = wire.getEndpoint2();
        if (ep1 == null || ep2 == null) return null;
        Vec3 p1 = ep1.getExactPosition(level);
        Vec3 p2 = ep2.getExactPosition(level);
        double d1 = p1.m_82554_(gapStart);
        double dg = gapStart.m_82554_(gapEnd);
        double d2 = gapEnd.m_82554_(p2);
        // The 0.95 factor allows for points from insulatorSpan, whose MIN_HALF was measured by
        // bisection and can fall just short.
        if (d1 < MIN_HALF * 0.95 || d2 < MIN_HALF * 0.95) return null;
        Vec3[] frame = WireSag.frame(wire, level);
        Vec3 spanStart = frame != null ? frame[0] : p1;
        Vec3 spanEnd = frame != null ? frame[1] : p2;
        float sag = WireSag.get(wire);
        Item item = wire.getItem();
        int color = wire.getColor();
        // Conductor count spread across the three pieces by length; the outer
        // pieces get at least one.
        int totalCount = Math.max(wire.getWireCount(), 1);
        double total3D = d1 + dg + d2;
        int countA = Math.max(1, (int) Math.round(totalCount * (d1 / total3D)));
        int countG = Math.max(0, (int) Math.round(totalCount * (dg / total3D)));
        int countB = Math.max(1, totalCount - countA - countG);
        // The pieces get separate junction objects at the same positions, so each piece owns its
        // own endpoint.
        JunctionWireEndpoint j0 = new JunctionWireEndpoint(gapStart);
        JunctionWireEndpoint g0 = new JunctionWireEndpoint(gapStart);
        JunctionWireEndpoint g1 = new JunctionWireEndpoint(gapEnd);
        JunctionWireEndpoint j1 = new JunctionWireEndpoint(gapEnd);
        // The original is discarded before the pieces are added, so both never exist in the level
        // together.
        wire.m_146870_(); // discard()
        HangingWireEntity pieceA = newPiece(level, item, countA, color, ep1, j0, spanStart, spanEnd, sag, false);
        HangingWireEntity ghost = newPiece(level, item, countG, color, g0, g1, spanStart, spanEnd, sag, true);
        HangingWireEntity pieceB = newPiece(level, item, countB, color, j1, ep2, spanStart, spanEnd, sag, false);
        level.m_7967_(pieceA);
        level.m_7967_(ghost);
        level.m_7967_(pieceB);
        return new JunctionWireEndpoint[]{ j0, g0, g1, j1 };
    }

    /**
     * Split a hanging wire into two halves at {@code hit}, each new end being a fresh
     * {@link JunctionWireEndpoint}. Both halves are tagged with the original span and
     * sag; the original entity is removed.
     *
     * @return the two new junctions {@code [j0, j1]}, or {@code null} when an endpoint
     *         is missing or {@code hit} is closer than {@link #MIN_HALF} to either end
     */
    @Nullable
    public static JunctionWireEndpoint[] splitHanging(HangingWireEntity wire,
                                                      Vec3 hit, ServerLevel level) {
        IWireEndpoint ep1 = wire.getEndpoint1();
        IWireEndpoint ep2 = wire.getEndpoint2();
        if (ep1 == null || ep2 == null)
            return null;
        Vec3 p1 = ep1.getExactPosition(level);
        Vec3 p2 = ep2.getExactPosition(level);
        double d1 = p1.m_82554_(hit);
        double d2 = p2.m_82554_(hit);
        if (d1 < MIN_HALF || d2 < MIN_HALF)
            return null;
        // Both halves are tagged with the original span.
        Vec3[] frame = WireSag.frame(wire, level);
        Vec3 spanStart = frame != null ? frame[0] : p1;
        Vec3 spanEnd = frame != null ? frame[1] : p2;
        float sag = WireSag.get(wire);
        // Distribute parallel conductors proportional to each half's length.
        Item item = wire.getItem();
        int color = wire.getColor();
        int totalCount = Math.max(wire.getWireCount(), 1);
        double totalLen = d1 + d2;
        int countA = Math.max(1, (int) Math.round(totalCount * (d1 / totalLen)));
        // For example, 2 conductors split at a 3:1 ratio give countA = round(1.5) = 2 and countB =
        // max(1, 0) = 1.
        int countB = Math.max(1, totalCount - countA);

        JunctionWireEndpoint j0 = new JunctionWireEndpoint(hit);
        JunctionWireEndpoint j1 = new JunctionWireEndpoint(hit);
        wire.m_146870_(); // discard()
        HangingWireEntity halfA = newPiece(level, item, countA, color, ep1, j0, spanStart, spanEnd, sag, false);
        HangingWireEntity halfB = newPiece(level, item, countB, color, j1, ep2, spanStart, spanEnd, sag, false);
        level.m_7967_(halfA);
        level.m_7967_(halfB);
        // Log the first split once.
        if (!loggedSplit) {
            loggedSplit = true;
            LogUtils.getLogger()
                    .info("[PPG-SAG] split a hanging wire into two halves tagged with original span (dy={})",
                            String.format("%.2f", p2.f_82480_ - p1.f_82480_));
        }
        return new JunctionWireEndpoint[]{ j0, j1 };
    }

    /** Create one piece of a split wire, tagged with the original span, ghost flag and sag. */
    public static HangingWireEntity newPiece(ServerLevel level, Item item, int wireCount,
                                             int color, IWireEndpoint e1, IWireEndpoint e2,
                                             Vec3 spanStart, Vec3 spanEnd, float sag, boolean ghost) {
        HangingWireEntity piece = new HangingWireEntity(ModdedEntities.HANGING_WIRE.get(), level);
        piece.setItem(item, wireCount);
        piece.setColor(color);
        ((IWireOriginalSpan) piece).lorlenia$setOriginalSpan(spanStart, spanEnd);
        ((IWireOriginalSpan) piece).lorlenia$setGhost(ghost);
        // Carry the original wire's sag over to the piece.
        WireSag.set(piece, sag);
        piece.setEndpoint1(e1);
        piece.setEndpoint2(e2);
        // This runs after both endpoints are set, since terminal positions depend on them.
        piece.refreshTerminalPositions();
        return piece;
    }

    private static boolean loggedSplit;
}
