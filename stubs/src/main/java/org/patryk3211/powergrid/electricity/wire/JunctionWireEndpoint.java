// Stand-in for org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint: the power-grid mod's free junction endpoint joining wires at a point.
package org.patryk3211.powergrid.electricity.wire;


public class JunctionWireEndpoint implements IWireEndpoint {
}
