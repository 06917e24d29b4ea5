/*
 * Treats one span of wire as a stretch of a parent curve. The constructor places the span's
 * midpoint on the parent's horizontal axis and records the direction and vertical offset, so
 * apply(x) reads the parent's height at the matching parent position. Arc length is estimated once
 * with 16 chords and later sets how many segments runForSegments emits. Every output method turns
 * local x into horizontal offsets along nrm, measured from the span's midpoint.
 */
package com.lorlenia.content.insulator;

import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.CurveParameters;

/** A curve parameterized by x that delegates to the parent curve. */
public class ContinuousCurveParameters extends CurveParameters {
    private final CurveParameters parent;
    private final Vec3 nrm;
    private final double baseXp;
    private final double sign;
    private final double yConst;
    private final double span;
    private final double arcLen;

    public ContinuousCurveParameters(Vec3 startPoint, Vec3 endPoint, double hCoef, double vCoef,
                                      double thickness, CurveParameters parent,
                                      Vec3 parentNormal, Vec3 parentMid, double parentBaseY) {
        super(startPoint, endPoint, hCoef, vCoef, thickness);
        this.parent = parent;

        Vec3 dir = new Vec3(endPoint.f_82479_ - startPoint.f_82479_, 0, endPoint.f_82481_ - startPoint.f_82481_);
        double len = dir.m_82553_();
        // When the endpoints are almost vertically aligned (horizontal length at or below 1e-6),
        // dividing by len would blow up, so the parent's normal is reused instead.
        this.nrm = len > 1e-6 ? dir.m_82490_(1.0 / len) : parentNormal;
        // span holds the full horizontal length. Local x runs from -span/2 to +span/2.
        this.span = len;

        // Position of this span's midpoint along the parent curve
        double midX = (startPoint.f_82479_ + endPoint.f_82479_) * 0.5;
        double midZ = (startPoint.f_82481_ + endPoint.f_82481_) * 0.5;
        // Signed distance of this span's midpoint from parentMid along the parent's normal. Local
        // x = 0 maps to this parent coordinate; for example, a midpoint 3 units along parentNormal
        // gives baseXp = 3.
        this.baseXp = (midX - parentMid.f_82479_) * parentNormal.f_82479_
                    + (midZ - parentMid.f_82481_) * parentNormal.f_82481_;
        // Set to -1 when this span runs against the parent's direction, so increasing local x
        // still moves the right way along the parent.
        this.sign = (nrm.f_82479_ * parentNormal.f_82479_ + nrm.f_82481_ * parentNormal.f_82481_) >= 0 ? 1.0 : -1.0;
        // Shifts the parent's heights so that apply returns heights relative to this span's start
        // y.
        this.yConst = parentBaseY - startPoint.f_82480_;

        // Pre-compute arc length
        double sum = 0, px = -span / 2, py = apply(px);
        // apply is called here, so parent, baseXp, sign, yConst and span must all be assigned
        // above this point.
        int n = 16;
        for (int i = 1; i <= n; i++) {
            double x = ((double) i / n - 0.5) * span;
            double cy = apply(x);
            sum += Math.sqrt((x - px) * (x - px)
                           + (cy - py) * (cy - py));
            px = x;
            py = cy;
        }
        this.arcLen = sum;
    }

    @Override
    public double apply(double x) {
        // With no parent the curve is flat at 0, so arcLen equals span.
        if (parent == null) return 0.0;
        return yConst + parent.apply(baseXp + sign * x);
    }

    @Override
    public double getCurveSpan() { return span; }

    @Override
    public Vec3 getNormal() { return nrm; }

    public void runForSegments(IMarkedSegmentConsumer consumer, double segmentSize) {
        // Example: arcLen 10 and segmentSize 0.5 give 20 segments, but arcLen 1 rounds to 2 and is
        // raised to the minimum of 5.
        int n = Math.max((int) Math.round(arcLen / segmentSize), 5);
        double prevX = -span / 2, prevY = apply(prevX);
        double offset = 0;
        for (int i = 1; i <= n; i++) {
            double x = ((double) i / n - 0.5) * span;
            double y = apply(x);
            double dx = x - prevX;
            double dy = y - prevY;
            double d = Math.sqrt(dx * dx + dy * dy);
            // offset is the running sum of chord lengths, giving the consumer each segment's
            // distance along the wire; the two flags mark the first and last segments.
            consumer.apply(nrm.f_82479_ * prevX, prevY, nrm.f_82481_ * prevX,
                           nrm.f_82479_ * x,     y,     nrm.f_82481_ * x,
                           offset, d, i == 1, i == n);
            offset += d;
            prevX = x;
            prevY = y;
        }
    }

    public void runForPoints(int subdivisions, IPointConsumer consumer) {
        // Samples start at -span/2. The end point +span/2 is never emitted.
        for (int i = 0; i < subdivisions; i++) {
            double x = ((double) i / subdivisions - 0.5) * span;
            consumer.apply(nrm.f_82479_ * x, apply(x), nrm.f_82481_ * x);
        }
    }

    /**
     * Newton's method on the squared distance (x-gx)²+(y(x)-gy)², starting at x = gx. g is its
     * first derivative and g1 its second, both from central differences with h = 0.001. It runs at
     * most six steps, stops early when g1 is near zero, and does not clamp the result to the span.
     */
    public double findClosestPoint(double gx, double gy) {
        double x = gx;
        double h = 0.001;
        for (int it = 0; it < 6; it++) {
            double y = apply(x);
            double yPlus = apply(x + h);
            double yMinus = apply(x - h);
            double g = 2 * (x - gx + (y - gy) * (yPlus - yMinus) / (2 * h));
            double g1 = 2 * (1 + ((yPlus - yMinus) / (2 * h)) * ((yPlus - yMinus) / (2 * h))
                          + (y - gy) * (yPlus - 2 * y + yMinus) / (h * h));
            if (Math.abs(g1) < 1e-9) break;
            x -= g / g1;
        }
        return x;
    }
}
