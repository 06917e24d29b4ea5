/*
 * Widens the render bounds so the whole stack, including its extension cells, still renders when
 * the base block alone is out of view.
 */
package com.lorlenia.content.insulator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;

/**
 * Block entity for {@link DiscStackInsulatorBlock}. Grows the render bounding
 * box over the cells the stack spans for its current disc count.
 */
public class DiscStackInsulatorBlockEntity extends InsulatorBlockEntity {
    public DiscStackInsulatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public AABB getRenderBoundingBox() {
        AABB bb = new AABB(f_58858_);
        BlockState state = m_58900_();
        // Other blocks, or states without COUNT, keep the plain one-block box.
        if (state.m_60734_() instanceof DiscStackInsulatorBlock block
                && state.m_61138_(DiscStackInsulatorBlock.COUNT)) {
            Direction postDir = state.m_61143_(DirectionalElectricBlock.FACING).m_122424_();
            // The extra 1 counts the base cell. Example: facing DOWN with 2 extension cells
            // stretches the box 3 blocks upward, and the final 0.5 inflate pads it on every side.
            int cells = block.getDiscGeometry().segments(state.m_61143_(DiscStackInsulatorBlock.COUNT)) + 1;
            bb = bb.m_82363_(postDir.m_122429_() * cells, postDir.m_122430_() * cells, postDir.m_122431_() * cells);
        }
        return bb.m_82400_(0.5);
    }
}
