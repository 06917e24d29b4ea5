// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SaplingBlock: a sapling that grows a tree.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SaplingBlock extends Block {
    protected final AbstractTreeGrower grower;

    public SaplingBlock(AbstractTreeGrower grower, BlockBehaviour.Properties properties) {
        super(properties);
        this.grower = grower;
    }
}
