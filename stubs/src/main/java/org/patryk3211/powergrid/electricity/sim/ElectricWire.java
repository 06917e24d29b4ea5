// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.ElectricWire: a resistor between two nodes (null = ground).
package org.patryk3211.powergrid.electricity.sim;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/** A resistor from node 1 to node 2; {@link #current()} flows from node 1 to node 2. */
public class ElectricWire extends ElectricElement {
    /** Resistances below this are raised to it so the system stays well conditioned. */
    public static final double MIN_RESISTANCE = 1e-6;

    protected final IElectricNode node1;
    protected final IElectricNode node2;
    protected double resistance;
    protected double current;

    public ElectricWire(double resistance, @Nullable IElectricNode node1, @Nullable IElectricNode node2) {
        this.resistance = resistance;
        this.node1 = node1;
        this.node2 = node2;
    }

    @Override
    public IElectricNode[] getNodes() {
        return new IElectricNode[] { node1, node2 };
    }

    public double getResistance() {
        return resistance;
    }

    /** Takes effect on the next solve. */
    public void setResistance(double resistance) {
        this.resistance = resistance;
    }

    /** Current from node 1 to node 2 computed by the last solve (A). */
    public double current() {
        return current;
    }

    /** V(node1) − V(node2) from the last solve. */
    public double potentialDifference() {
        return difference(node1, node2);
    }

    protected double conductance() {
        return 1.0 / Math.max(Math.abs(resistance), MIN_RESISTANCE);
    }

    @Override
    protected void stamp(MnaSystem system) {
        system.conductance(index(node1), index(node2), conductance());
    }

    @Override
    protected void accept(MnaSystem system) {
        current = (system.value(index(node1)) - system.value(index(node2))) * conductance();
    }

    @Override
    protected void detached() {
        current = 0;
    }
}
