/*
 * Plain block subclass that hands its properties straight to Block and adds no behavior of its
 * own.
 */
package com.lorlenia.content.rubber;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlammableBlock extends Block {

    public FlammableBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
