// Stand-in for org.patryk3211.powergrid.kinetics.base.ElectricKineticBlockEntity: the power-grid mod's kinetic block entity with a circuit.
package org.patryk3211.powergrid.kinetics.base;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;

public abstract class ElectricKineticBlockEntity extends KineticBlockEntity implements IElectricEntity {
}
