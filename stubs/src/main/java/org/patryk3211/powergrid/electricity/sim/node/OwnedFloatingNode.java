// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.node.OwnedFloatingNode: a node that remembers what owns it (a terminal, a junction).
package org.patryk3211.powergrid.electricity.sim.node;

import org.jetbrains.annotations.Nullable;

/** A {@link FloatingNode} with an owner object (block entity terminal, wire junction, ...). */
public class OwnedFloatingNode extends FloatingNode {
    private final Object owner;

    public OwnedFloatingNode(@Nullable Object owner) {
        this.owner = owner;
    }
}
