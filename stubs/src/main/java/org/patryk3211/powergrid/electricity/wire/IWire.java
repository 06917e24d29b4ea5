// Stand-in for org.patryk3211.powergrid.electricity.wire.IWire: marks wire items; isWire tells whether an item is one (a wire item or an item with a wire entry).
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;

public interface IWire {
    static boolean isWire(Level level, Item item) {
        if (item == null)
            return false;
        return item instanceof IWire || WireRegistry.forItem(level, item) != null;
    }
}
