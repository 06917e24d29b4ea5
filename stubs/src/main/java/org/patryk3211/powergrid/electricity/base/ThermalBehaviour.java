// Stand-in for org.patryk3211.powergrid.electricity.base.ThermalBehaviour: the power-grid mod's thermal behaviour (heating and exploding).
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class ThermalBehaviour extends BlockEntityBehaviour {
}
