package com.lorlenia.content.rubber;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Rubber tree leaves — identical to vanilla leaves, but a separate block.
 */
public class RubberLeavesBlock extends LeavesBlock {

    /**
     * Properties pass straight through, so any leaf-specific settings must be set by the caller.
     */
    public RubberLeavesBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
