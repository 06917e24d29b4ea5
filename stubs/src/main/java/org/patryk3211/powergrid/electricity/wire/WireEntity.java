// Stand-in for org.patryk3211.powergrid.electricity.wire.WireEntity: the power-grid mod's ticking wire entity (touch checks).
package org.patryk3211.powergrid.electricity.wire;


public abstract class WireEntity extends BaseWireEntity {
}
