// Stand-in for org.patryk3211.powergrid.electricity.wire.CurveParameters: the catenary a hanging wire follows between two points.
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.world.phys.Vec3;

/**
 * A catenary {@code y(x) = a·cosh((x − x0)/a) + c} between two points, with x the signed horizontal
 * offset from the span's horizontal midpoint (along {@link #getNormal()}) and y the height above the
 * start point. The hanging length is {@code sqrt(h·L² + v·dy²)} for horizontal span L, height
 * difference dy and the horizontal/vertical coefficients h, v (clamped a little above the chord).
 */
public class CurveParameters {
    private static final double VERTICAL_SPAN = 1e-3;

    protected final Vec3 start;
    protected final Vec3 end;
    protected final double horizontalCoefficient;
    protected final double verticalCoefficient;
    protected final double thickness;
    private final double span;
    private final double dy;
    private final Vec3 normal;
    private final double length;
    private final double a, x0, c;

    /** Receives one straight piece of the curve: both ends (relative to the start point's column), where it starts along the wire, its length, and whether it is the first / last piece. */
    @FunctionalInterface
    public interface IMarkedSegmentConsumer {
        void apply(double x1, double y1, double z1, double x2, double y2, double z2,
                   double offset, double length, boolean first, boolean last);
    }

    /** Receives one point of the curve, relative to the span's midpoint column and the start height. */
    @FunctionalInterface
    public interface IPointConsumer {
        void apply(double x, double y, double z);
    }

    public CurveParameters(Vec3 start, Vec3 end, double horizontalCoefficient, double verticalCoefficient, double thickness) {
        this.start = start;
        this.end = end;
        this.horizontalCoefficient = horizontalCoefficient;
        this.verticalCoefficient = verticalCoefficient;
        this.thickness = thickness;
        double hx = end.f_82479_ - start.f_82479_, hz = end.f_82481_ - start.f_82481_;
        this.span = Math.sqrt(hx * hx + hz * hz);
        this.dy = end.f_82480_ - start.f_82480_;
        this.normal = span > VERTICAL_SPAN ? new Vec3(hx / span, 0, hz / span) : new Vec3(1, 0, 0);
        double chord = Math.sqrt(span * span + dy * dy);
        double len = Math.sqrt(Math.max(0, horizontalCoefficient) * span * span + Math.max(0, verticalCoefficient) * dy * dy);
        // A catenary needs some slack; a taut wire gets a hair of it.
        this.length = Math.max(len, chord * (1 + 1e-6) + 1e-9);
        if (isVertical()) {
            a = 1;
            x0 = 0;
            c = 0;
            return;
        }
        // sqrt(S² − dy²) = 2a·sinh(L/2a), solved for a by bisection on log a.
        double target = Math.sqrt(Math.max(length * length - dy * dy, span * span * (1 + 1e-12)));
        double lo = Math.log(1e-6), hi = Math.log(1e9);
        for (int i = 0; i < 200; i++) {
            double mid = (lo + hi) / 2;
            double am = Math.exp(mid);
            double value = 2 * am * Math.sinh(span / (2 * am));
            if (Double.isInfinite(value) || value > target)
                lo = mid; // too much slack: a larger
            else
                hi = mid;
        }
        a = Math.exp((lo + hi) / 2);
        x0 = -a * asinh(dy / (2 * a * Math.sinh(span / (2 * a))));
        c = -a * Math.cosh((-span / 2 - x0) / a);
    }

    private static double asinh(double v) {
        return Math.log(v + Math.sqrt(v * v + 1));
    }

    /** Height above the start point at signed horizontal offset x from the midpoint. */
    public double apply(double x) {
        if (isVertical())
            return dy * (x / Math.max(span, VERTICAL_SPAN) + 0.5);
        return a * Math.cosh((x - x0) / a) + c;
    }

    /** The horizontal span between the points. */
    public double getCurveSpan() {
        return span;
    }

    /** The unit horizontal direction from start to end. */
    public Vec3 getNormal() {
        return normal;
    }

    public boolean isVertical() {
        return span <= VERTICAL_SPAN;
    }

    /** The length of wire hanging between the points. */
    public double getLength() {
        return length;
    }

    public double getThickness() {
        return thickness;
    }

    /** Walks the curve in pieces of about {@code segmentSize}, relative to the midpoint column. */
    public void runForSegments(IMarkedSegmentConsumer consumer, double segmentSize) {
        int n = Math.max((int) Math.round(length / segmentSize), 5);
        double prevX = -span / 2, prevY = apply(prevX), offset = 0;
        for (int i = 1; i <= n; i++) {
            double x = ((double) i / n - 0.5) * span;
            double y = isVertical() ? dy * i / n : apply(x);
            if (isVertical() && i == 1)
                prevY = 0;
            double d = Math.sqrt((x - prevX) * (x - prevX) + (y - prevY) * (y - prevY));
            consumer.apply(normal.f_82479_ * prevX, prevY, normal.f_82481_ * prevX,
                    normal.f_82479_ * x, y, normal.f_82481_ * x, offset, d, i == 1, i == n);
            offset += d;
            prevX = x;
            prevY = y;
        }
    }

    /** Emits {@code subdivisions} points from the start (the end point itself is not emitted). */
    public void runForPoints(int subdivisions, IPointConsumer consumer) {
        for (int i = 0; i < subdivisions; i++) {
            double x = ((double) i / subdivisions - 0.5) * span;
            consumer.apply(normal.f_82479_ * x, apply(x), normal.f_82481_ * x);
        }
    }

    /** The offset x of the curve point closest to (gx, gy) in the curve's plane, by Newton steps. */
    public double findClosestPoint(double gx, double gy) {
        double x = gx, h = 0.001;
        for (int it = 0; it < 8; it++) {
            double y = apply(x), yp = apply(x + h), ym = apply(x - h);
            double slope = (yp - ym) / (2 * h);
            double g = 2 * (x - gx + (y - gy) * slope);
            double g1 = 2 * (1 + slope * slope + (y - gy) * (yp - 2 * y + ym) / (h * h));
            if (Math.abs(g1) < 1e-9)
                break;
            x -= g / g1;
        }
        return Math.max(-span / 2, Math.min(span / 2, x));
    }
}
