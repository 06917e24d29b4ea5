// Stand-in for org.patryk3211.powergrid.electricity.wire.EntityWireInteraction: the power-grid mod's handling of entities touching a wire.
package org.patryk3211.powergrid.electricity.wire;


public class EntityWireInteraction {
}
