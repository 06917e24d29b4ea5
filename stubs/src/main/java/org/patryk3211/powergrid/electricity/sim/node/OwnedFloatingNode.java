// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.node.OwnedFloatingNode: the node of a terminal or a junction.
package org.patryk3211.powergrid.electricity.sim.node;

/** A {@link FloatingNode} that belongs to a block entity terminal or a wire junction. */
public class OwnedFloatingNode extends FloatingNode {
}
