// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform: a value box in the middle of a face.
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.function.BiPredicate;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CenteredSideValueBoxTransform extends ValueBoxTransform.Sided {
    /**
     * This stub ignores allowedDirections, so every side stays active; Create's tests it for each
     * side.
     */
    public CenteredSideValueBoxTransform(BiPredicate<BlockState, Direction> allowedDirections) {
    }

    @Override
    protected Vec3 getSouthLocation() {
        return VecHelper.voxelSpace(8, 8, 15.5);
    }
}
