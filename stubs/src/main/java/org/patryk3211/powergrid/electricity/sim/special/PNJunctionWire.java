// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.special.PNJunctionWire: a Shockley diode with series resistance, solved by Newton iteration.
package org.patryk3211.powergrid.electricity.sim.special;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.Islands;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/**
 * Diode from anode (node 1) to cathode (node 2): I = Is·(exp(Vd / (n·Vt)) − 1) across the junction,
 * Vt = k·T/q, in series with resistance Rs (an internal node sits between Rs and the junction).
 * {@link #current()} flows from anode to cathode.
 * Each Newton iteration linearises the junction at the previous junction voltage (with SPICE-style
 * step limiting); {@link #isConverged()} is true only when the junction voltage settled.
 */
public class PNJunctionWire extends ElectricWire {
    private static final double BOLTZMANN = 1.380649e-23;
    private static final double CHARGE = 1.602176634e-19;
    /** Minimum parallel conductance, as in SPICE. */
    private static final double GMIN = 1e-12;
    private static final double ABS_TOL = 1e-6;
    private static final double REL_TOL = 1e-4;
    private static final double NODE_TOL = 1e-6;
    private static final double CURRENT_TOL = 1e-9;

    private final double saturationCurrent;
    private final double ideality;
    private double thermalVoltage;
    private double criticalVoltage;

    /** Junction voltage the next linearisation uses, and that of the current stamp. */
    private double junctionVoltage;
    private double stampG, stampI;
    private boolean junctionConverged;

    public PNJunctionWire(double saturationCurrent, double seriesResistance, double temperatureCelsius, double ideality,
                          @Nullable IElectricNode anode, @Nullable IElectricNode cathode) {
        super(seriesResistance, anode, cathode);
        this.saturationCurrent = saturationCurrent;
        this.ideality = ideality;
        setTemperature(temperatureCelsius);
    }

    private void setTemperature(double celsius) {
        thermalVoltage = ideality * BOLTZMANN * (celsius + 273.15) / CHARGE;
        criticalVoltage = thermalVoltage * Math.log(thermalVoltage / (Math.sqrt(2) * saturationCurrent));
    }

    @Override
    public boolean isConverged() {
        return super.isConverged() && junctionConverged;
    }

    /** The internal node between Rs and the junction (Rs is at least {@link #MIN_RESISTANCE}). */
    private int junctionAnode() {
        return internalIndex(0);
    }

    @Override
    protected int internalNodes() {
        return 1;
    }

    @Override
    protected boolean isNonlinear() {
        return true;
    }

    @Override
    protected void link(Islands islands) {
        islands.union(index(node1), index(node2));
        islands.union(index(node1), internalIndex(0));
    }

    @Override
    protected void stamp(MnaSystem s) {
        int a = index(node1), j = junctionAnode(), b = index(node2);
        s.conductance(a, j, conductance());
        double vd = junctionVoltage;
        double e = Math.exp(vd / thermalVoltage);
        double id = shockley(vd);
        double gd = saturationCurrent / thermalVoltage * e + GMIN;
        stampG = gd;
        stampI = id - gd * vd;
        s.conductance(j, b, stampG);
        s.current(j, b, stampI);
    }

    @Override
    protected boolean iterate(MnaSystem s) {
        double anode = s.value(junctionAnode()), cathode = s.value(index(node2));
        double solved = anode - cathode;
        double old = junctionVoltage;
        // Voltage test: the junction voltage settled, to within the circuit's voltage scale.
        double voltageTolerance = ABS_TOL + REL_TOL * Math.abs(old) + NODE_TOL * s.voltageScale();
        boolean voltageSettled = Math.abs(solved - old) <= voltageTolerance;
        // Current test (as SPICE): the linearised current at the solution matches the exponential.
        double linear = stampG * solved + stampI;
        double exact = shockley(solved);
        double currentTolerance = CURRENT_TOL + REL_TOL * Math.max(Math.abs(linear), Math.abs(exact));
        boolean currentSettled = Double.isFinite(exact) && Math.abs(linear - exact) <= currentTolerance;
        // A junction so far off that the voltage change moves its current by less than the
        // tolerance has settled too (its voltage is then set by leakage alone).
        boolean negligible = Math.abs(exact - shockley(old)) <= currentTolerance;
        junctionConverged = currentSettled && (voltageSettled || negligible)
                || Math.abs(solved - old) <= ABS_TOL + REL_TOL * Math.abs(old);
        junctionVoltage = limit(solved, old);
        return junctionConverged;
    }

    private double shockley(double vd) {
        return saturationCurrent * (Math.exp(vd / thermalVoltage) - 1) + GMIN * vd;
    }

    /** SPICE pnjlim: keeps the exponential from overshooting between iterations. */
    private double limit(double vNew, double vOld) {
        double vt = thermalVoltage;
        if (vNew > criticalVoltage && Math.abs(vNew - vOld) > 2 * vt) {
            if (vOld > 0) {
                double arg = 1 + (vNew - vOld) / vt;
                vNew = arg > 0 ? vOld + vt * Math.log(arg) : criticalVoltage;
            } else {
                vNew = vt * Math.log(vNew / vt);
            }
        }
        return vNew;
    }

    @Override
    protected void accept(MnaSystem s) {
        double vd = s.value(junctionAnode()) - s.value(index(node2));
        current = stampG * vd + stampI;
    }

    @Override
    protected void detached() {
        current = 0;
        junctionConverged = false;
    }
}
