// Stand-in for org.patryk3211.powergrid.electricity.wire.WireItem: the power-grid mod's wire item that joins two terminals.
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.world.item.Item;

public class WireItem extends Item implements IWire {
}
