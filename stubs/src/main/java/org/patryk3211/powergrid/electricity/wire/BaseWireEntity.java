// Stand-in for org.patryk3211.powergrid.electricity.wire.BaseWireEntity: the power-grid mod's base wire entity: two endpoints, an item and count, a resistor in the network.
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.world.entity.Entity;

public abstract class BaseWireEntity extends Entity {
}
