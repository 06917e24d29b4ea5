// Stand-in for org.patryk3211.powergrid.electricity.base.IElectricEntity: the power-grid mod's interface of block entities with a circuit, and its CircuitBuilder.
package org.patryk3211.powergrid.electricity.base;


public interface IElectricEntity {
}
