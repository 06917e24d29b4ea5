// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.solver.IOuterHook: callbacks an element gets around every solver sub-step.
package org.patryk3211.powergrid.electricity.sim.solver;

/**
 * Implemented by an element (or registered with {@code ElectricalNetwork.addHook}) to run code
 * around every solver sub-step: {@link #preSolve()} before the step's solve,
 * {@link #postUpperSolve()} after it (node voltages and branch currents of the step are then set).
 */
public interface IOuterHook {
    default void preSolve() {
    }

    default void postUpperSolve() {
    }
}
