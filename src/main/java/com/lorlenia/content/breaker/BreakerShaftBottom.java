package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * A block that can sit at the bottom end of a {@link BreakerShaftEntity} and
 * drive the {@link TestBreakerBlock} above it.
 */
public interface BreakerShaftBottom {

    @Nullable
    default BreakerShaftEntity findShaft(Level level, BlockPos pos) {
        // The shaft entity sits at its bottom block, but the search box reaches MAX_LENGTH up and
        // one block around so nearby shafts are still found.
        AABB box = new AABB(pos).m_82363_(0, BreakerShaftEntity.MAX_LENGTH, 0).m_82400_(1);
        for (BreakerShaftEntity s : level.m_45976_(BreakerShaftEntity.class, box)) {
            // Only a shaft whose recorded bottom is exactly this block counts; one passing through
            // or ending nearby is skipped.
            if (s.getBottom().equals(pos)) {
                return s;
            }
        }
        return null;
    }

    @Nullable
    default BlockPos findAdjacentBreaker(Level level, BlockPos pos) {
        // Checks north, east, south and west in order; the first breaker found wins.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.m_121945_(d);
            if (level.m_8055_(side).m_60734_() instanceof TestBreakerBlock) {
                return side;
            }
        }
        return null;
    }

    /**
     * Opens or closes the breaker at the top of this block's shaft, or a
     * horizontally adjacent one; false if there is none.
     */
    default boolean driveBreaker(Level level, BlockPos pos, boolean open) {
        BreakerShaftEntity shaft = findShaft(level, pos);
        // A shaft takes priority; the adjacent breaker is only a fallback when no shaft ends here.
        BlockPos target = shaft != null ? shaft.getTop() : findAdjacentBreaker(level, pos);
        if (target == null) {
            return false;
        }
        BlockState breakerState = level.m_8055_(target);
        // The shaft's top may no longer hold a breaker before the shaft's own tick removes it.
        if (!(breakerState.m_60734_() instanceof TestBreakerBlock)) {
            return false;
        }
        // Setting an unchanged state is skipped, so repeated drives with the same value cause no
        // block update.
        if (breakerState.m_61143_(TestBreakerBlock.OPEN) != open) {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.m_7731_(target, breakerState.m_61124_(TestBreakerBlock.OPEN, open), 3);
            if (level.m_7702_(target) instanceof TestBreakerBlockEntity be) {
                be.setOpen(open);
            }
        }
        return true;
    }
}
