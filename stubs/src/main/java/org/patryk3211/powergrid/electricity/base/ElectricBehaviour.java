// Stand-in for org.patryk3211.powergrid.electricity.base.ElectricBehaviour: the power-grid mod's block entity behaviour that owns a block's circuit (terminal nodes, internal nodes, wires) in the networks.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class ElectricBehaviour extends BlockEntityBehaviour {
}
