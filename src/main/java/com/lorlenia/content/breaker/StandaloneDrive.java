package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link BreakerShaftBottom} without a shaft or an adjacent breaker:
 * {@link #findShaft} and {@link #findAdjacentBreaker} always yield null.
 */
public interface StandaloneDrive extends BreakerShaftBottom {
    /**
     * Returning null here means no shaft is ever searched for around pos.
     */
    @Override
    @Nullable
    default BreakerShaftEntity findShaft(Level level, BlockPos pos) {
        return null;
    }

    @Override
    @Nullable
    default BlockPos findAdjacentBreaker(Level level, BlockPos pos) {
        return null;
    }
}
