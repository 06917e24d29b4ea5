// Stand-in for org.patryk3211.powergrid.electricity.base.ProxyElectricBehaviour: the power-grid mod's electric behaviour that forwards to another block entity.
package org.patryk3211.powergrid.electricity.base;


public class ProxyElectricBehaviour extends ElectricBehaviour {
}
