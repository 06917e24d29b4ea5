package com.lorlenia.content.insulator;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks an insulator block with a voltage rating.
 */
public interface RatedInsulator {
    /** The rating of this insulator in the given state. */
    float getRating(BlockState state);
}
