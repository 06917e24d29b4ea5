package com.lorlenia.electricity;

import com.lorlenia.mixin.HangingWirePlacedLengthAccessor;

import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

/**
 * Sagging wire length model used to seed a wire's placed length.
 */
public final class CurveLength {

    private CurveLength() {
    }

    /**
     * Length of a sagged wire spanning {@code t1} to {@code t2}, using
     * separate coefficients for the horizontal (X/Z) and vertical (Y) parts.
     * Degrades to the straight-line distance when both coefficients equal 1.
     */
    public static double of(Vec3 t1, Vec3 t2, double horizontalCoefficient, double verticalCoefficient) {
        // Each difference runs from t1 to t2; its sign cancels when squared, so swapping the
        // endpoints gives the same length.
        double dx = t2.f_82479_ - t1.f_82479_;
        double dy = t2.f_82480_ - t1.f_82480_;
        double dz = t2.f_82481_ - t1.f_82481_;

        // Coefficients scale squared components, so 4 and 1 on a 3,4 span (dx=3, dy=4) give
        // sqrt(36+16)=7.2 against a straight 5. Negative coefficients can make the root NaN.
        return Math.sqrt(horizontalCoefficient * (dx * dx + dz * dz)
                       + verticalCoefficient * dy * dy);
    }

    /**
     * Seeds the wire's placed length from its current terminal positions and
     * the coefficients of its wire type, then refreshes the curve parameters.
     * Does nothing if the wire has no wire entry.
     */
    public static void seedPlacedLength(HangingWireEntity wire) {
        WireItemEntry entry = wire.getWireEntry();
        if (entry == null) {
            return;
        }

        double curveLength = of(wire.terminalPos1, wire.terminalPos2,
                entry.horizontalCoefficient(), entry.verticalCoefficient());
        // Computed separately so the clamp below compares against the true chord, not the
        // coefficient-scaled one.
        double straightDistance = wire.terminalPos1.m_82554_(wire.terminalPos2);
        // The placed length must stay longer than the straight distance
        // between the terminals.
        if (curveLength <= straightDistance) {
            // A NaN curve length fails this comparison and is kept unchanged; otherwise the result
            // is at least the chord plus 0.01.
            curveLength = straightDistance + 0.01;
        }

        ((HangingWirePlacedLengthAccessor) wire).lorlenia$setPlacedLength((float) curveLength);
        // Must follow the length update so the curve parameters are derived from the new placed
        // length.
        wire.updateCurveParams();
    }
}
