package com.lorlenia.content.transformer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

/**
 * A plain cell of a tall transformer, placed by {@link DcTransformerBlock} in the cells between
 * its base and its bushings head, and removed with the base.
 */
public class DcTransformerFillerBlock extends Block {

    public DcTransformerFillerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // findBaseBelow may return null, for a cell with no base under it; then only this cell
        // breaks.
        BlockPos base = DcTransformerBlock.findBaseBelow(level, pos);
        // Breaking a cell breaks the base, which takes the other cells and the head with it.
        if (base != null)
            level.m_46961_(base, !player.m_7500_());
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target,
                                       BlockGetter level, BlockPos pos, Player player) {
        // A cell without a base picks as a plain block.
        BlockPos base = DcTransformerBlock.findBaseBelow(level, pos);
        // Picks as the base does: the transformer's item with its winding.
        return base == null ? super.getCloneItemStack(state, target, level, pos, player)
                : DcTransformerBlock.itemFor(level, base);
    }
}
