// Stand-in for Create's com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem: the part-made item between sequenced assembly steps.
package com.simibubi.create.content.processing.sequenced;

import net.minecraft.world.item.Item;

/**
 * Shows no progress bar, unlike Create's item.
 */
public class SequencedAssemblyItem extends Item {
    public SequencedAssemblyItem(Properties properties) {
        super(properties);
    }
}
