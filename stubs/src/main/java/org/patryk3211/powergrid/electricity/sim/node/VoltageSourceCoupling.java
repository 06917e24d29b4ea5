// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.node.VoltageSourceCoupling: a voltage source with series resistance between two nodes.
package org.patryk3211.powergrid.electricity.sim.node;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricElement;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/**
 * A voltage source with series resistance: V(a) − V(b) = V + R·I, where I is the current flowing
 * into terminal a, through the source, out of terminal b (so a source delivering power has I < 0).
 * Voltage and resistance may be changed live; the current is an unknown of the system.
 */
public class VoltageSourceCoupling extends ElectricElement {
    protected final IElectricNode nodeA;
    protected final IElectricNode nodeB;
    private double voltage;
    private double resistance;
    private double current;

    public VoltageSourceCoupling(IElectricNode nodeA, @Nullable IElectricNode nodeB, Number resistance) {
        this.nodeA = nodeA;
        this.nodeB = nodeB;
        this.resistance = resistance.doubleValue();
    }

    @Override
    public IElectricNode[] getNodes() {
        return new IElectricNode[] { nodeA, nodeB };
    }

    /** The source voltage V (the EMF). */
    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getResistance() {
        return resistance;
    }

    public void setResistance(double resistance) {
        this.resistance = resistance;
    }

    /** I of V(a) − V(b) = V + R·I, from the last solve (A). */
    public double getCurrent() {
        return current;
    }

    @Override
    protected int branchCurrents() {
        return 1;
    }

    @Override
    protected void stamp(MnaSystem s) {
        int a = index(nodeA), b = index(nodeB), k = branchIndex(0);
        s.add(a, k, 1);
        s.add(b, k, -1);
        s.add(k, a, 1);
        s.add(k, b, -1);
        s.add(k, k, -resistance);
        s.rhs(k, voltage);
    }

    @Override
    protected void accept(MnaSystem s) {
        current = s.value(branchIndex(0));
    }

    @Override
    protected void detached() {
        current = 0;
    }
}
