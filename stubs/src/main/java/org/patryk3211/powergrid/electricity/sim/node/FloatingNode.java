// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.node.FloatingNode: a plain circuit node with a solved voltage.
package org.patryk3211.powergrid.electricity.sim.node;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;

/**
 * A node whose voltage is an unknown of its network's system. It joins a network when an element
 * touching it is added (or through {@code ElectricalNetwork.addNode}); {@link #remove()} takes it
 * and every element touching it out of the network.
 */
public class FloatingNode implements IElectricNode {
    /** Kept up to date by the network through the *Internal setters below. */
    private ElectricalNetwork network;
    private double voltage;
    private int index = -1;

    public FloatingNode() {
    }

    @Override
    public double getVoltage() {
        return voltage;
    }

    @Override
    @Nullable
    public ElectricalNetwork getNetwork() {
        return network;
    }

    /** Removes the node, and every element touching it, from its network. */
    public void remove() {
        if (network != null)
            network.removeNode(this);
    }

    // ---- solver internals (called by ElectricalNetwork) ----

    public void setNetworkInternal(@Nullable ElectricalNetwork network) {
        this.network = network;
        if (network == null) {
            index = -1;
            voltage = 0;
        }
    }

    public void setVoltageInternal(double voltage) {
        this.voltage = voltage;
    }

    public int getIndexInternal() {
        return index;
    }

    public void setIndexInternal(int index) {
        this.index = index;
    }
}
