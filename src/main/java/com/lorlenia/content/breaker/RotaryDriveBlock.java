/*
 * Block for a shaft-driven drive whose rotation axis follows its horizontal facing. It accepts
 * shaft connections only on the two faces along that axis. It gets its block entity type from the
 * PPGContent registry holder and, like the electrical drive, implements BreakerShaftBottom.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.registry.PPGContent;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shaft-driven breaker drive, the kinetic counterpart of {@link SolenoidDriveBlock}: a horizontal kinetic block
 * with no electrical terminals, taking its shaft along the facing axis.
 */
public class RotaryDriveBlock extends HorizontalKineticBlock implements IBE<RotaryDriveBlockEntity>, BreakerShaftBottom {
    /**
     * Pixel box with a 12 by 12 footprint, inset 2 on every horizontal side, rising 13 from the
     * floor.
     */
    private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 13, 14);

    public RotaryDriveBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Takes the opposite of the context's horizontal direction, so the front points back
        // toward the placer.
        return m_49966_().m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
    }

    /** Shaft input/output axis: the axis of the horizontal facing. */
    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.m_61143_(HORIZONTAL_FACING).m_122434_();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Connects on both faces of the axis. For example, facing NORTH gives axis Z, so NORTH and
        // SOUTH connect while EAST, WEST, UP and DOWN do not.
        return face.m_122434_() == getRotationAxis(state);
    }

    @Override
    public Class<RotaryDriveBlockEntity> getBlockEntityClass() {
        return RotaryDriveBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RotaryDriveBlockEntity> getBlockEntityType() {
        return PPGContent.ROTARY_DRIVE.get();
    }
}
