// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.special.CapacitorWire: a capacitor, solved by its backward-Euler companion model.
package org.patryk3211.powergrid.electricity.sim.special;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/**
 * A capacitor C between two nodes. Over a time step dt it is the companion model of backward
 * Euler: a conductance C/dt in parallel with a current source C/dt·V(previous step). It starts
 * discharged. {@link #current()} flows from node 1 to node 2 (charging current).
 */
public class CapacitorWire extends ElectricWire {
    private final double capacitance;
    private double lastVoltage;

    public CapacitorWire(double capacitance, @Nullable IElectricNode node1, @Nullable IElectricNode node2) {
        super(0, node1, node2);
        this.capacitance = capacitance;
    }

    public double getCapacitance() {
        return capacitance;
    }

    private double g(MnaSystem s) {
        return capacitance / s.dt;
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
        // I = g*(V - Vlast): the -g*Vlast part is a fixed current from a to b.
        s.current(a, b, -g * lastVoltage);
    }

    @Override
    protected void accept(MnaSystem s) {
        double v = s.value(index(node1)) - s.value(index(node2));
        current = g(s) * (v - lastVoltage);
        lastVoltage = v;
    }
}
