// Stand-in for org.patryk3211.powergrid.electricity.wire.IWire: the power-grid mod's interface of wire items.
package org.patryk3211.powergrid.electricity.wire;


public interface IWire {
}
