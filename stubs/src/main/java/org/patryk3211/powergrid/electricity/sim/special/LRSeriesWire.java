// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.special.LRSeriesWire: an inductor in series with a resistor, solved by its backward-Euler companion model.
package org.patryk3211.powergrid.electricity.sim.special;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/**
 * V = R·I + L·dI/dt between node 1 and node 2. Backward Euler over dt gives
 * I = G·V + G·(L/dt)·I(previous step) with G = 1 / (R + L/dt). Starts with no current.
 */
public class LRSeriesWire extends ElectricWire {
    private final double inductance;
    private double lastCurrent;

    public LRSeriesWire(double inductance, double resistance, @Nullable IElectricNode node1, @Nullable IElectricNode node2) {
        super(resistance, node1, node2);
        this.inductance = inductance;
    }

    private double lOverDt(MnaSystem s) {
        return inductance / s.dt;
    }

    private double g(MnaSystem s) {
        return 1.0 / Math.max(Math.abs(resistance) + lOverDt(s), MIN_RESISTANCE);
    }

    @Override
    protected boolean isDynamic() {
        return true;
    }

    @Override
    protected void stamp(MnaSystem s) {
        int a = index(node1), b = index(node2);
        double g = g(s);
        s.conductance(a, b, g);
        s.current(a, b, g * lOverDt(s) * lastCurrent);
    }

    @Override
    protected void accept(MnaSystem s) {
        double v = s.value(index(node1)) - s.value(index(node2));
        double g = g(s);
        current = g * v + g * lOverDt(s) * lastCurrent;
        lastCurrent = current;
    }

    @Override
    protected void detached() {
        current = 0;
        lastCurrent = 0;
    }
}
