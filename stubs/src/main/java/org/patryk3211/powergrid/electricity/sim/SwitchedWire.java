// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.SwitchedWire: a resistor that is a branch only while closed.
package org.patryk3211.powergrid.electricity.sim;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.Islands;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/** A switch with a closed resistance; open = no branch at all (zero current). */
public class SwitchedWire extends ElectricWire {
    private boolean state;

    public SwitchedWire(double resistance, @Nullable IElectricNode node1, @Nullable IElectricNode node2, boolean state) {
        super(resistance, node1, node2);
        this.state = state;
    }

    /** True = closed (conducting). */
    public boolean getState() {
        return state;
    }

    /** Closes (true) or opens (false) the switch; takes effect on the next solve. */
    public void setState(boolean state) {
        this.state = state;
        if (!state)
            current = 0;
    }

    @Override
    protected void stamp(MnaSystem system) {
        if (state)
            super.stamp(system);
    }

    @Override
    protected void link(Islands islands) {
        if (state)
            super.link(islands);
    }

    @Override
    protected void accept(MnaSystem system) {
        if (state)
            super.accept(system);
        else
            current = 0;
    }
}
