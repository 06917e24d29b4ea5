// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.node.IElectricNode: a circuit node whose voltage the solver computes.
package org.patryk3211.powergrid.electricity.sim.node;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;

/** A circuit node. A {@code null} node anywhere in the API means ground (0 V). */
public interface IElectricNode {
    /** Voltage to ground computed by the last solve (0 before any). */
    double getVoltage();

    /** The network the node belongs to, or null. */
    @Nullable ElectricalNetwork getNetwork();
}
