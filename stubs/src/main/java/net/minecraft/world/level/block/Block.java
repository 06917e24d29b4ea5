// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: a block type with its state definition and hooks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Block extends BlockBehaviour implements ItemLike {
    public Block(BlockBehaviour.Properties properties) {
    }

    public net.minecraft.world.item.Item m_5456_() {
        return null;
    }
}
