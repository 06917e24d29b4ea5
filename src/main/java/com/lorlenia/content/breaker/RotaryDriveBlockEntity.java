package com.lorlenia.content.breaker;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Drives the breaker from rotation: the spin direction decides whether the
 * breaker is closed or opened.
 */
public class RotaryDriveBlockEntity extends KineticBlockEntity {

    public RotaryDriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void onSpeedChanged(float previousSpeed) {
        super.onSpeedChanged(previousSpeed);
        // Only the server drives the breaker. This also skips the call when the entity has no
        // level yet.
        if (f_58857_ == null || f_58857_.f_46443_)
            return;

        float speed = getSpeed();
        // A stopped shaft leaves the breaker where it is, so losing rotation never opens or closes
        // it.
        if (speed == 0)
            return;

        // North and east facings see the opposite spin, so their direction is inverted.
        boolean closeBreaker = speed > 0;
        Direction facing = m_58900_().m_61143_(RotaryDriveBlock.HORIZONTAL_FACING);
        if (facing == Direction.NORTH || facing == Direction.EAST)
            closeBreaker = !closeBreaker;

        // The third argument is the negation of closeBreaker. Only blocks implementing
        // BreakerShaftBottom are driven.
        if (m_58900_().m_60734_() instanceof BreakerShaftBottom drive)
            drive.driveBreaker(f_58857_, m_58899_(), !closeBreaker);
    }
}
