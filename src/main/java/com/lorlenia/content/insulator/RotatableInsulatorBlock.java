/*
 * An insulator block that adds a ROTATION state on top of its parent's. Hitting a face on the same
 * axis as FACING cycles the mount: a straight mount becomes angled, and an angled one goes back to
 * straight while stepping ROTATION to its next value. Rotating the block as a whole turns ROTATION
 * by quarter turns, but only when it faces along Y.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.content.girder.AngledMount;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class RotatableInsulatorBlock extends InsulatorBlock {
    public RotatableInsulatorBlock(BlockBehaviour.Properties properties, float voltageRating) {
        super(properties, voltageRating);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(ROTATION);
    }

    @Override
    public BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        if(targetedFace.m_122434_() == originalState.m_61143_(FACING).m_122434_()) {
            boolean angled = originalState.m_61143_(AngledMount.ANGLED);
            if(!angled)
                return originalState.m_61124_(AngledMount.ANGLED, true);
            // Stepping ROTATION only on the way back to straight gives the sequence false/0,
            // true/0, false/1, true/1 and so on.
            return originalState.m_61124_(AngledMount.ANGLED, false).m_61122_(ROTATION);
        }
        return super.getRotatedBlockState(originalState, targetedFace);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Only rotate when mounted along the Y axis
        if(state.m_61143_(FACING).m_122434_() == Direction.Axis.Y) {
            int rotation = switch(rot) {
                case NONE -> 0;
                case CLOCKWISE_90 -> 1;
                case CLOCKWISE_180 -> 2;
                case COUNTERCLOCKWISE_90 -> 3;
            };
            // The step count wraps past 3, so ROTATION 3 with CLOCKWISE_90 gives (3 + 1) % 4 = 0.
            return state.m_61124_(ROTATION, (state.m_61143_(ROTATION) + rotation) % 4);
        }
        return super.m_6843_(state, rot);
    }
}
