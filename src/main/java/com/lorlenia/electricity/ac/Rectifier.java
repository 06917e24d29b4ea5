package com.lorlenia.electricity.ac;

import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.special.PNJunctionWire;

/**
 * Diode bridge rectifier: two {@link PNJunctionWire} diodes per phase leg,
 * one from the phase to DC+ and one from DC− to the phase.
 */
public final class Rectifier {
    /** Diode model parameters. */
    public static final double SAT_CURRENT = 5.47e-9;
    public static final double SERIES_RESISTANCE = 0.075;
    public static final double TEMPERATURE_C = 22.0;
    public static final double IDEALITY = 1.783;

    private Rectifier() {
    }

    private static PNJunctionWire diode(IElectricNode anode, IElectricNode cathode) {
        return new PNJunctionWire(SAT_CURRENT, SERIES_RESISTANCE, TEMPERATURE_C, IDEALITY,
                anode, cathode);
    }

    /** One phase leg: the top diode (AC→DC+) and the bottom (DC−→AC). */
    public static void addLeg(IElectricEntity.CircuitBuilder builder, IElectricNode phase,
                              IElectricNode dcPlus, IElectricNode dcMinus) {
        // Top diode conducts while the phase is above DC+, so DC+ follows the highest phase.
        builder.add(diode(phase, dcPlus));
        // Bottom diode conducts while DC− is above the phase, so DC− follows the lowest phase.
        builder.add(diode(dcMinus, phase));
    }

    /** A bridge with one leg per given phase tap. */
    public static void addBridge(IElectricEntity.CircuitBuilder builder, IElectricNode[] phases,
                                 IElectricNode dcPlus, IElectricNode dcMinus) {
        // An empty array adds no diodes, and each phase is independent of the others.
        for (IElectricNode phase : phases)
            addLeg(builder, phase, dcPlus, dcMinus);
    }
}
