// Stand-in for Create's com.simibubi.create.content.kinetics.base.HorizontalKineticBlock: a kinetic block facing one of four horizontal ways.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalKineticBlock extends KineticBlock {
    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.f_61374_;

    public HorizontalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HORIZONTAL_FACING);
        super.m_7926_(builder);
    }

    /** Faces the player who places it. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // This stub always faces the placing player, unlike Create, which prefers a facing that
        // lines up with a neighbouring shaft unless the player sneaks.
        return m_49966_().m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
    }
}
