/*
 * Serves as the disconnector's servo drive: it passes ServoDriveBlock a fixed layout of positive,
 * negative and connector terminals, together with the shared disconnector shape box and yaw
 * offset. On placement it keeps the rest of the parent's placement state and replaces only FACING.
 */
package com.lorlenia.content.breaker;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * A {@link ServoDriveBlock} for the disconnector, with its own terminal layout
 * ({@link DriveGeometry}) and placement facing from {@code DisconnectorDrive#placementFacing}.
 */
public class DisconnectorServoDriveBlock extends ServoDriveBlock implements DisconnectorDrive {

    /** Positive red, negative blue, connector green. */
    private static final DriveGeometry GEOMETRY = new DriveGeometry(
            new TerminalBoundingBox[]{
                    new TerminalBoundingBox(IDecoratedTerminal.POSITIVE,  4.5, 0.25, 12.0,  6.75, 1.75, 13.25).withColor(0xFF3B3B),
                    new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE,  9.25, 0.25, 12.0, 11.50, 1.75, 13.25).withColor(0x3B80FF),
                    new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 7.5,  0.25, 12.0,  8.50, 1.75, 13.25).withColor(0x00AA00)
            }, DisconnectorDrive.SHAPE_BOX, DisconnectorDrive.YAW_OFFSET);

    /**
     * ratedPower and ratedSignal go straight to ServoDriveBlock together with this layout.
     */
    public DisconnectorServoDriveBlock(BlockBehaviour.Properties properties, float ratedPower, float ratedSignal) {
        super(properties, ratedPower, ratedSignal, GEOMETRY);
    }

    /**
     * The solenoid variant starts from the default state, while this one keeps whatever else the
     * parent set on placement.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing comes from DisconnectorDrive#placementFacing.
        return super.m_5573_(context).m_61124_(FACING, DisconnectorDrive.placementFacing(context));
    }
}
