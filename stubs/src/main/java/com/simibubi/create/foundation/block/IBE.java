// Stand-in for Create's com.simibubi.create.foundation.block.IBE: a block tied to one block entity type, with helpers to reach it.
package com.simibubi.create.foundation.block;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IBE<T extends BlockEntity> extends EntityBlock {
    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();

    @Override
    default BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return getBlockEntityType().m_155264_(pos, state);
    }

    /** Smart block entities tick through here. */
    @Override
    default <S extends BlockEntity> BlockEntityTicker<S> m_142354_(Level level, BlockState state, BlockEntityType<S> type) {
        if (!SmartBlockEntity.class.isAssignableFrom(getBlockEntityClass())) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof SmartBlockEntity smart) smart.tick();
        };
    }

    default void withBlockEntityDo(BlockGetter world, BlockPos pos, Consumer<T> action) {
        getBlockEntityOptional(world, pos).ifPresent(action);
    }

    /** Runs {@code action} on the block entity; PASS when there is none. */
    default InteractionResult onBlockEntityUse(BlockGetter world, BlockPos pos, Function<T, InteractionResult> action) {
        return getBlockEntityOptional(world, pos).map(action).orElse(InteractionResult.PASS);
    }

    default Optional<T> getBlockEntityOptional(BlockGetter world, BlockPos pos) {
        return Optional.ofNullable(getBlockEntity(world, pos));
    }

    /** The block entity at {@code pos} when it is of this block's class, else null. */
    default T getBlockEntity(BlockGetter worldIn, BlockPos pos) {
        // A null world gives null in this stub; Create's getBlockEntity calls it unchecked, so a
        // null world throws.
        BlockEntity be = worldIn == null ? null : worldIn.m_7702_(pos);
        Class<T> cls = getBlockEntityClass();
        return cls.isInstance(be) ? cls.cast(be) : null;
    }

    /**
     * For a block's remove hook: when the block goes (not a state change of the same block), a
     * smart block entity is destroyed (drops its contents) and the block entity removed.
     */
    static void onRemove(BlockState blockState, Level world, BlockPos pos, BlockState newBlockState) {
        if (!blockState.m_155947_()) return;
        if (blockState.m_60713_(newBlockState.m_60734_()) && newBlockState.m_155947_()) return;
        BlockEntity be = world.m_7702_(pos);
        if (be instanceof SmartBlockEntity smart) smart.destroy();
        world.m_46747_(pos);
    }
}
