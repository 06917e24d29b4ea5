/*
 * Defines the shared block for kinetic machines whose block entity type extends
 * PPGProcessingMachineBlockEntity. The state's HORIZONTAL_FACING sets both the rotation axis and
 * the faces that accept a shaft. Using the block is handed to the block entity's onUse, and
 * removal goes through IBE.onRemove.
 */
package com.lorlenia.content.machine;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Base for the kinetic processing machines: a horizontal kinetic block whose shaft enters
 * from the back and, optionally, also from the front.
 */
public abstract class PPGMachineBlock<T extends PPGProcessingMachineBlockEntity> extends HorizontalKineticBlock
        implements IBE<T> {

    // whether a shaft also connects on the facing side
    private final boolean shaftFront;

    /**
     * shaftFront is fixed per block type when it is built, so each state of one block shares the
     * same shaft layout.
     */
    protected PPGMachineBlock(BlockBehaviour.Properties properties, boolean shaftFront) {
        super(properties);
        this.shaftFront = shaftFront;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(HORIZONTAL_FACING, context.m_8125_()
                .m_122424_());
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The rotation axis is the axis of the facing, so a shaft runs through the block from back
        // to front.
        return state.m_61143_(HORIZONTAL_FACING)
                .m_122434_();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        Direction facing = state.m_61143_(HORIZONTAL_FACING);
        // With facing NORTH, a shaft connects on NORTH's m_122424_ face, and on NORTH itself only
        // when shaftFront is true.
        return face == facing.m_122424_() || (shaftFront && face == facing);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The result is whatever onBlockEntityUse returns after running the block entity's onUse
        // with this player and hand.
        return onBlockEntityUse(level, pos, be -> be.onUse(player, hand));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState,
            boolean isMoving) {
        IBE.onRemove(state, level, pos, newState);
    }

}
