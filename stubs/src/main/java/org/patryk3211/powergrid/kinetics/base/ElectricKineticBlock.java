// Stand-in for org.patryk3211.powergrid.kinetics.base.ElectricKineticBlock: the power-grid mod's kinetic block with electric terminals.
package org.patryk3211.powergrid.kinetics.base;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import org.patryk3211.powergrid.electricity.base.IElectric;

public abstract class ElectricKineticBlock extends KineticBlock implements IElectric {
}
