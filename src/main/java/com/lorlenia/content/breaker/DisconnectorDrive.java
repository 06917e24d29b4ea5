package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * {@link StandaloneDrive} for the disconnector. {@link #driveBreaker(Level, BlockPos,
 * boolean)} reads the facing of the block at {@code base} and operates the mount two blocks
 * along it, but only if the block between is a half facing the same way and that mount is
 * really there.
 */
public interface DisconnectorDrive extends StandaloneDrive {
    /** Yaw offset, in degrees. */
    int YAW_OFFSET = 180;

    /** Shape box bounds (x1, y1, z1, x2, y2, z2), in pixels. */
    double[] SHAPE_BOX = {3.75, 0, 0, 12.25, 5, 13.25};

    /**
     * Returns false without touching anything when the block at base has no horizontal facing or
     * the pair is not coupled, so callers can treat false as "nothing operated".
     */
    @Override default boolean driveBreaker(Level level, BlockPos base, boolean open) {
        BlockState self = level.m_8055_(base);
        if (!self.m_61138_(BlockStateProperties.f_61374_)) return false;
        var facing = self.m_61143_(BlockStateProperties.f_61374_);
        // The coupling check covers both the half in between and the mount two blocks out, so
        // operate is only reached on a real mount.
        if (!couples(level, base, facing)) return false;
        return DisconnectorMountBlock.operate(level, base.m_5484_(facing, 2), open);
    }

    /** True when the next block along {@code facing} is a half facing the same way and the
     *  block beyond it is a mount. */
    static boolean couples(Level level, BlockPos base, Direction facing) {
        // Both the half's FACING and the block beyond it must match; a half turned the other way,
        // or an empty gap, fails.
        BlockState half = level.m_8055_(base.m_121945_(facing));
        return half.m_60734_() instanceof DisconnectorHalfBlock
                && half.m_61143_(DisconnectorHalfBlock.FACING) == facing
                && level.m_8055_(base.m_5484_(facing, 2)).m_60734_() instanceof DisconnectorMountBlock;
    }

    /**
     * Placement resolution: pick a facing that points at an adjacent half facing the same way.
     * The direction into the clicked face goes first if it is horizontal; otherwise scan the
     * horizontal ring. Falls back to the player's horizontal direction.
     */
    static Direction placementFacing(BlockPlaceContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        Direction clicked = ctx.m_43719_().m_122424_();
        // Vertical clicked faces are skipped, since a half never lies above or below.
        if (clicked.m_122434_().m_122479_() && halfAhead(level, pos, clicked)) return clicked;
        // Ring order decides which facing wins when halves sit on more than one side.
        for (Direction d : Direction.Plane.HORIZONTAL)
            if (halfAhead(level, pos, d)) return d;
        // With no half next to it, the player's facing is kept so placement never fails.
        return ctx.m_8125_();
    }

    private static boolean halfAhead(Level level, BlockPos pos, Direction d) {
        BlockState half = level.m_8055_(pos.m_121945_(d));
        return half.m_60734_() instanceof DisconnectorHalfBlock
                && half.m_61143_(DisconnectorHalfBlock.FACING) == d;
    }
}
