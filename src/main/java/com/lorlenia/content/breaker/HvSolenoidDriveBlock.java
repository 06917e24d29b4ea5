/*
 * Solenoid drive block for HV breakers that picks one of two terminal-and-shape geometries by
 * breaker size and places itself with a size-dependent facing. The constructor hands the chosen
 * DriveGeometry to the SolenoidDriveBlock constructor, so the geometry is fixed for each block
 * instance. The stored size is reported through driveSize and passed to
 * HvBreakerDrive.placementFacing when the block is placed.
 */
package com.lorlenia.content.breaker;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * Solenoid drive for the HV breakers. Works like {@link SolenoidDriveBlock},
 * with terminal and shape geometry picked by breaker size; the facing on
 * placement comes from {@link HvBreakerDrive#placementFacing}.
 */
public class HvSolenoidDriveBlock extends SolenoidDriveBlock implements HvBreakerDrive {
    /**
     * Small-breaker terminals sit side by side, split at x 7.95 and 8.05 so the two boxes never
     * overlap; the yaw argument is 0, where the servo drive passes 180.
     */
    private static final DriveGeometry SMALL = new DriveGeometry(new TerminalBoundingBox[]{
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6.5, 0.75, 13.0, 7.95, 2.25, 14.5),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 8.05, 0.75, 13.0, 9.5, 2.25, 14.5),
    }, HvBreakerDrive.SMALL_SHAPE_BOX, 0);
    /**
     * Medium-breaker terminals share the same x and z span and are stacked vertically, split at y
     * 2.62 and 2.63.
     */
    private static final DriveGeometry MEDIUM = new DriveGeometry(new TerminalBoundingBox[]{
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 5.25, 2.63, 11.6, 6.6, 3.75, 13.15),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 5.25, 1.5, 11.6, 6.6, 2.62, 13.15),
    }, HvBreakerDrive.MEDIUM_SHAPE_BOX, 0);

    private final HvBreakerSize size;

    public HvSolenoidDriveBlock(BlockBehaviour.Properties properties, float ratedVoltage, HvBreakerSize size) {
        // The geometry has to be chosen inside the super call, so it comes from static constants;
        // any size other than MEDIUM, null included, gets SMALL.
        super(properties, ratedVoltage, size == HvBreakerSize.MEDIUM ? MEDIUM : SMALL);
        this.size = size;
    }

    @Override
    public HvBreakerSize driveSize() {
        return size;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING is set on the default state, and it is computed from this block's size, so
        // the two sizes can face differently for the same placement.
        return m_49966_().m_61124_(FACING, HvBreakerDrive.placementFacing(context, size));
    }
}
