// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.HorizontalDirectionalBlock: a block facing one horizontal direction.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class HorizontalDirectionalBlock extends Block {
    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
