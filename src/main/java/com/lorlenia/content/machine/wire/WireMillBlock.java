package com.lorlenia.content.machine.wire;

import com.lorlenia.content.machine.PPGMachineBlock;
import com.lorlenia.registry.PPGSurvival;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The Wire Mill. It draws rods into wire at a chosen gauge, set with the scroll box on top.
 */
public class WireMillBlock extends PPGMachineBlock<WireMillBlockEntity> {

    public WireMillBlock(BlockBehaviour.Properties properties) {
        // The shaft connects on the back face only.
        super(properties, false);
    }

    @Override
    public Class<WireMillBlockEntity> getBlockEntityClass() {
        return WireMillBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends WireMillBlockEntity> getBlockEntityType() {
        // Must return the type registered for this block, or the mill's block entity will not
        // match its class.
        return PPGSurvival.WIRE_MILL_BE.get();
    }
}
