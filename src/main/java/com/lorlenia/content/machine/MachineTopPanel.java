/*
 * Positions a value box on the block's top face only: the location is given for the south face,
 * and only Direction.UP is reported as an active side.
 */
package com.lorlenia.content.machine;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A ValueBox placed on the top face of the block only.
 */
public class MachineTopPanel extends ValueBoxTransform.Sided {
    @Override
    protected Vec3 getSouthLocation() {
        // The box is centred at 8, 8 pixels, and its depth of 16.05 rather than 16 puts it just
        // outside the face it is drawn on.
        return VecHelper.voxelSpace(8, 8, 16.05);
    }

    @Override
    protected boolean isSideActive(BlockState state, Direction direction) {
        return direction == Direction.UP;
    }
}
