package com.lorlenia.electricity.ac;

import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.special.IRotor;
import org.patryk3211.powergrid.electricity.sim.special.LRSeriesWire;

/**
 * Wye-connected synchronous machine: each phase is an {@link AlternatorCoupling}
 * behind a series {@link LRSeriesWire} reactance, the phases are spaced evenly
 * in angle and share a neutral, and every line has a bleeder to the neutral.
 */
public final class SynchronousMachine {
    /** Stator resistance per phase. */
    public static final float ARMATURE_RESISTANCE = 0.5f;
    /** Synchronous inductance per phase. */
    public static final float SYNCHRONOUS_INDUCTANCE = 0.45f;
    /** Resistance of the series reactance wire. */
    private static final float REACTANCE_WIRE_RESISTANCE = 0.01f;
    /** Large line-to-neutral bleeder resistance. */
    public static final float BLEEDER_RESISTANCE = 100_000.0f;

    private SynchronousMachine() {
    }

    /**
     * Builds the wye: one internal node behind every line for the reactance,
     * each phase behind its own {@link LRSeriesWire}, and the neutral bleeders.
     * The caller supplies the {@link IRotor} that drives all phases.
     */
    public static AlternatorCoupling[] buildWye(IElectricEntity.CircuitBuilder builder,
                                                IElectricNode[] lines, IElectricNode neutral, IRotor rotor,
                                                int polePairs, float fieldConstant) {
        AlternatorCoupling[] sources = new AlternatorCoupling[lines.length];
        // Even spacing: with three lines the offsets are 0, 2.094 and 4.189 rad (0°, 120°, 240°).
        double spacing = 2 * Math.PI / lines.length;
        for (int phase = 0; phase < lines.length; ++phase) {
            // A separate internal node per phase lets the source and its series inductance sit
            // between the line and the neutral.
            FloatingNode behindReactance = builder.addInternalNode();
            sources[phase] = new AlternatorCoupling(behindReactance, neutral, ARMATURE_RESISTANCE,
                    rotor, polePairs, fieldConstant, phase * spacing);
            builder.add(sources[phase]);
            // The inductance sits between the source and the line, so the line current limits the
            // rise in the source's output.
            builder.add(new LRSeriesWire(SYNCHRONOUS_INDUCTANCE,
                    REACTANCE_WIRE_RESISTANCE, behindReactance, lines[phase]));
            // The bleeder gives each line a DC path to the neutral, so no line node is left
            // floating when nothing is attached.
            builder.connect(BLEEDER_RESISTANCE, lines[phase], neutral);
        }
        return sources;
    }
}
