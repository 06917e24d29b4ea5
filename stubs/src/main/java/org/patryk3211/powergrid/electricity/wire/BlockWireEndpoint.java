// Stand-in for org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint: the power-grid mod's wire endpoint on a block terminal.
package org.patryk3211.powergrid.electricity.wire;


public class BlockWireEndpoint implements IWireEndpoint {
}
