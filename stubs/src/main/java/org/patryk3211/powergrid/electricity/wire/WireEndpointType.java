// Stand-in for org.patryk3211.powergrid.electricity.wire.WireEndpointType: the power-grid mod's endpoint kinds with (de)serialisation.
package org.patryk3211.powergrid.electricity.wire;


public enum WireEndpointType {
}
