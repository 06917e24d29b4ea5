package com.lorlenia.electricity.ac;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.node.VoltageSourceCoupling;
import org.patryk3211.powergrid.electricity.sim.solver.IOuterHook;
import org.patryk3211.powergrid.electricity.sim.special.IRotor;

/**
 * Alternator coil: a voltage source driven by a rotor, V = field · ωₑ ·
 * sin(θ + phaseOffset). The phase θ is advanced before every solve, and after
 * a converged solve the coil current is sampled into an {@link AcMeter} and
 * fed back to the rotor as a tick force.
 */
public class AlternatorCoupling extends VoltageSourceCoupling implements IOuterHook {
    private final IRotor rotor;
    /** Pole pairs p: ωₑ = p·rotor ω. */
    private final int polePairs;
    /** Field constant; the source amplitude is field · ωₑ. */
    private float field;
    /** Phase offset added to θ (rad). */
    private final double phaseOffset;
    /** Integrated wave phase (rad), advanced in {@code preSolve}. */
    private double theta;
    /** Running means of v²/i²/v·i at the terminals. */
    private final AcMeter meter = new AcMeter();

    /** Ratio of the wave frequency to the electrical frequency. */
    public static final double FREQ_SCALE = 0.25;

    public AlternatorCoupling(IElectricNode nodeA, @Nullable IElectricNode nodeB, Number resistance, IRotor rotor) {
        this(nodeA, nodeB, resistance, rotor, 1, 1.0f, 0);
    }

    public AlternatorCoupling(IElectricNode nodeA, @Nullable IElectricNode nodeB, Number resistance, IRotor rotor, int polePairs, float field) {
        this(nodeA, nodeB, resistance, rotor, polePairs, field, 0);
    }

    public AlternatorCoupling(IElectricNode nodeA, @Nullable IElectricNode nodeB, Number resistance, IRotor rotor, int polePairs, float field, double phaseOffset) {
        super(nodeA, nodeB, resistance);
        this.rotor = rotor;
        // Clamped to at least one pole pair, so a zero or negative count cannot zero or flip ωₑ.
        this.polePairs = Math.max(1, polePairs);
        this.field = field;
        this.phaseOffset = phaseOffset;
    }

    public void setField(float field) {
        this.field = field;
    }

    public float getField() {
        return field;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }

    /** Running RMS meter of the terminal voltage and coil current. */
    public AcMeter getMeter() {
        return meter;
    }

    /** ωₑ = p·ω (rad/s). */
    public double electricalOmega() {
        return rotor.getAngularVelocityRadians() * polePairs;
    }

    /** The wave's angular frequency (rad/s): ωₑ scaled by {@link #FREQ_SCALE}. */
    public double waveOmega() {
        return electricalOmega() * FREQ_SCALE;
    }

    /** Wave frequency in Hz. */
    public double getFrequency() {
        return waveOmega() / (2 * Math.PI);
    }

    @Override
    public void postUpperSolve() {
        // Only a converged solve has a current worth metering and feeding back to the rotor.
        if (!isConverged())
            return;
        double dt = network == null ? 0.05 : network.getDeltaTime();
        meter.sample(getTerminalVoltage(), getCurrent(), dt);
        // Feed the coil current back to the rotor, spread over the sub-ticks.
        int multiTick = network == null ? 1 : network.getMultiTick();
        // The force is field·p·sin(θ+offset)·i, the same wave factor as the EMF, so the torque
        // matches the delivered power. Dividing by multiTick keeps the total per tick independent
        // of the sub-tick count.
        rotor.applyTickForce((float) (field * polePairs * Math.sin(theta + phaseOffset) * getCurrent() / multiTick));
    }

    @Override
    public void preSolve() {
        double dt = network == null ? 0.05 : network.getDeltaTime();
        // Advancing θ by ω·dt, not setting it from the rotor angle, keeps the wave continuous when
        // the rotor speed changes.
        theta += waveOmega() * dt;
        // Keep θ within one turn.
        if (theta > 2 * Math.PI)
            theta -= 2 * Math.PI;
        else if (theta < -2 * Math.PI)
            theta += 2 * Math.PI;
        // The amplitude grows with speed, so a stopped rotor gives zero voltage whatever the field
        // is.
        setVoltage(field * electricalOmega() * Math.sin(theta + phaseOffset));
    }

    public double getTerminalVoltage() {
        // Terminal voltage is the source voltage plus the resistive term for the current's sign
        // convention.
        return getVoltage() + getResistance() * getCurrent();
    }
}
