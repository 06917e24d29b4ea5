// Stand-in for org.patryk3211.powergrid.electricity.wire.BlockWireEntity: the power-grid mod's wire laid along blocks in segments.
package org.patryk3211.powergrid.electricity.wire;


public class BlockWireEntity extends WireEntity {
}
