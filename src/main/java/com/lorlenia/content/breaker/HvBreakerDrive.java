package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A drive that operates the HV breaker on the block it faces.
 */
public interface HvBreakerDrive extends StandaloneDrive {
    // Shape boxes of the drive cases for each breaker size.
    public static final double[] SMALL_SHAPE_BOX = { 5.5, 0, 11.0, 10.5, 7.25, 16.0 };
    /**
     * Boxes are in 16-unit block coordinates: min x, y, z, then max x, y, z.
     */
    public static final double[] MEDIUM_SHAPE_BOX = { 4.5, 0, 10.0, 11.5, 8.5, 16.0 };

    HvBreakerSize driveSize();

    @Override
    default boolean driveBreaker(Level level, BlockPos drivePos, boolean open) {
        BlockState drive = level.m_8055_(drivePos);
        // Without a horizontal facing there is no target breaker, and the drive reports it did
        // nothing.
        if (!drive.m_61138_(BlockStateProperties.f_61374_))
            return false;
        Direction facing = drive.m_61143_(BlockStateProperties.f_61374_);
        // The breaker is the block the drive faces; the facing's axis must fit the breaker's line
        // axis.
        return HvBreakerBlock.drive(level, drivePos.m_121945_(facing), driveSize(), facing.m_122434_(), open);
    }

    /**
     * Faces the clicked side if a coupling breaker is there, else any horizontal side with a
     * coupling breaker, else the player's horizontal direction.
     */
    static Direction placementFacing(BlockPlaceContext ctx, HvBreakerSize size) {
        // The clicked face points out of the target block, so its opposite points back toward it.
        Direction clicked = ctx.m_43719_().m_122424_();
        // Vertical clicks are skipped; a drive only couples along a horizontal line axis.
        if (clicked.m_122434_().m_122479_() && couples(ctx, size, clicked))
            return clicked;
        for (Direction d : Direction.Plane.HORIZONTAL)
            if (couples(ctx, size, d))
                return d;
        // The player's horizontal facing is used when no neighbour couples.
        return ctx.m_8125_();
    }

    private static boolean couples(BlockPlaceContext ctx, HvBreakerSize size, Direction d) {
        // Checks the state of the neighbour in direction d against this size and d's axis.
        return HvBreakerBlock.couples(ctx.m_43725_().m_8055_(ctx.m_8083_().m_121945_(d)), size,
                d.m_122434_());
    }
}
