/*
 * Registers the rolling mill as a machine block. It points the generic machine block at the
 * rolling mill block entity class and at the block entity type that the registry supplier holds,
 * fetching that type on each call.
 */
package com.lorlenia.content.machine.rolling;

import com.lorlenia.content.machine.PPGMachineBlock;
import com.lorlenia.registry.PPGSurvival;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RollingMillBlock extends PPGMachineBlock<RollingMillBlockEntity> {

    public RollingMillBlock(BlockBehaviour.Properties properties) {
        // A shaft also connects on the front face, unlike the selector machines.
        super(properties, true);
    }

    @Override
    public Class<RollingMillBlockEntity> getBlockEntityClass() {
        return RollingMillBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RollingMillBlockEntity> getBlockEntityType() {
        return PPGSurvival.ROLLING_MILL_BE.get();
    }
}
