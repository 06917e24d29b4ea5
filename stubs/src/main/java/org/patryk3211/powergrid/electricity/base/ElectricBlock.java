// Stand-in for org.patryk3211.powergrid.electricity.base.ElectricBlock: the power-grid mod's base electric block: terminals from a terminal collection.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.world.level.block.Block;

public abstract class ElectricBlock extends Block implements IElectric {
}
