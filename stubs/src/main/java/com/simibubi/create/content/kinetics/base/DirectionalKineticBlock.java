// Stand-in for Create's com.simibubi.create.content.kinetics.base.DirectionalKineticBlock: a kinetic block facing any of six ways.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalKineticBlock extends KineticBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public DirectionalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
        super.m_7926_(builder);
    }

    /** Faces the player who places it, along the direction they look; sneaking turns it round. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Create first prefers a neighbouring shaft's facing; this stub ignores neighbours.
        Direction facing = context.m_7820_().m_122424_();
        if (context.m_43723_() != null && context.m_43723_().m_6144_())
            facing = facing.m_122424_();
        return m_49966_().m_61124_(FACING, facing);
    }
}
