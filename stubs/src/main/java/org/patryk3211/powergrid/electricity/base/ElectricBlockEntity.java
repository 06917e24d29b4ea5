// Stand-in for org.patryk3211.powergrid.electricity.base.ElectricBlockEntity: the power-grid mod's base electric block entity: builds its circuit through the builder.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

public abstract class ElectricBlockEntity extends SmartBlockEntity implements IElectricEntity {
}
