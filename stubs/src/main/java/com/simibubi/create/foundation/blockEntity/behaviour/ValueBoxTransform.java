// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform: where on a block a value box sits.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class ValueBoxTransform {
    /** Centre of the box in block space (0..1). */
    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    /** A box on one face of the block, given by where it sits on the south face. */
    public abstract static class Sided extends ValueBoxTransform {
        protected Direction direction = Direction.UP;

        public Direction getSide() {
            return direction;
        }

        /** Where the box sits when on the south face, in block space. */
        protected abstract Vec3 getSouthLocation();

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Vec3 location = getSouthLocation();
            if (direction.m_122434_() == Direction.Axis.Y)
                // Tip the south face up (or down) about the X axis.
                return VecHelper.rotateCentered(location, direction == Direction.UP ? -90 : 90, Direction.Axis.X);
            return VecHelper.rotateCentered(location, AngleHelper.horizontalAngle(direction), Direction.Axis.Y);
        }
    }
}
