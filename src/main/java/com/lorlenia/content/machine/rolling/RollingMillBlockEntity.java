/*
 * Rolling mill block entity: a processing machine that takes its recipes from the rolling type and
 * refuses rotation unless turning() is negative.
 */
package com.lorlenia.content.machine.rolling;

import com.lorlenia.content.machine.PPGProcessingMachineBlockEntity;
import com.lorlenia.registry.PPGRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RollingMillBlockEntity extends PPGProcessingMachineBlockEntity {

    public RollingMillBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1, 4);
    }

    @Override
    protected PPGRecipeTypes recipeType() {
        return PPGRecipeTypes.ROLLING;
    }

    /** Only works while turning in the negative direction. */
    @Override
    protected boolean rotationAccepted() {
        // A speed of zero fails this strict check, just as any positive speed does.
        return turning() < 0;
    }
}
