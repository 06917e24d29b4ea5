// Stand-in for org.patryk3211.powergrid.electricity.wire.IWireEndpoint: the power-grid mod's wire endpoint.
package org.patryk3211.powergrid.electricity.wire;


public interface IWireEndpoint {
}
