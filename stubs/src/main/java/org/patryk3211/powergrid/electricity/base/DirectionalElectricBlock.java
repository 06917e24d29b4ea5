// Stand-in for org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock: the power-grid mod's electric block with a FACING property.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class DirectionalElectricBlock extends ElectricBlock {
}
