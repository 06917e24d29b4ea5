// Stand-in internals of the power-grid mod's solver: the base of every circuit element (wires, switches, couplings, special wires).
package org.patryk3211.powergrid.electricity.sim;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.Islands;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

/**
 * A circuit element between nodes ({@code null} = ground). An element stamps itself into the
 * modified-nodal-analysis system of every sub-step; it may ask for branch currents as extra
 * unknowns. See {@link ElectricalNetwork} for the public API.
 */
public abstract class ElectricElement {
    /** The network this element is in, or null. */
    protected ElectricalNetwork network;
    /** Whether the last solve of the network (with this element in it) converged. */
    boolean converged;
    /** First branch-current unknown, set by the network. */
    int branchBase = -1;

    /** The element's terminal nodes; null entries are ground. */
    public abstract IElectricNode[] getNodes();

    @Nullable
    public ElectricalNetwork getNetwork() {
        return network;
    }

    /** True once the network's last solve with this element converged. */
    public boolean isConverged() {
        return network != null && converged;
    }

    /** Removes the element from its network (islands are re-discovered on the next tick). */
    public void remove() {
        if (network != null)
            network.remove(this);
    }

    // ---- solver side ----

    /** Number of branch currents this element adds. */
    protected int branchCurrents() {
        return 0;
    }

    /** True for elements whose state carries over between sub-steps (inductors). */
    protected boolean isDynamic() {
        return false;
    }

    /** Stamps the element into the system of one sub-step. */
    protected abstract void stamp(MnaSystem system);

    /** Records which unknowns this element connects conductively (for the ground leak). */
    protected void link(Islands islands) {
        IElectricNode[] nodes = getNodes();
        for (int i = 1; i < nodes.length; i++)
            islands.union(index(nodes[0]), index(nodes[i]));
    }

    /** After a sub-step: takes the results (currents) and advances history. */
    protected void accept(MnaSystem system) {
    }

    /** Called when the element leaves its network: results drop to zero. */
    protected void detached() {
    }

    /** Index of a node's voltage unknown; -1 for ground. */
    protected static int index(@Nullable IElectricNode node) {
        return node instanceof FloatingNode f ? f.getIndexInternal() : -1;
    }

    protected int branchIndex(int i) {
        return branchBase + i;
    }

    /** V(a) − V(b) from the nodes' solved voltages. */
    protected static double difference(@Nullable IElectricNode a, @Nullable IElectricNode b) {
        return (a == null ? 0 : a.getVoltage()) - (b == null ? 0 : b.getVoltage());
    }
}
