// Stand-in for org.patryk3211.powergrid.electricity.wire.HangingWireEntity: the power-grid mod's hanging wire entity with a catenary curve.
package org.patryk3211.powergrid.electricity.wire;


public class HangingWireEntity extends WireEntity {
}
