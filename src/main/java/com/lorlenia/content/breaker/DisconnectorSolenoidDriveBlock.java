package com.lorlenia.content.breaker;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * A {@link SolenoidDriveBlock} for the disconnector, with its own terminal layout
 * ({@link DriveGeometry}) and placement facing from {@code DisconnectorDrive#placementFacing}.
 */
public class DisconnectorSolenoidDriveBlock extends SolenoidDriveBlock implements DisconnectorDrive {

    /** Two connector terminals side by side. */
    private static final DriveGeometry GEOMETRY = new DriveGeometry(
            new TerminalBoundingBox[]{
                    new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 5.25, 0.25, 12.0,  7.50, 1.75, 13.25),
                    new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 8.50, 0.25, 12.0, 10.75, 1.75, 13.25)
            }, DisconnectorDrive.SHAPE_BOX, DisconnectorDrive.YAW_OFFSET);

    public DisconnectorSolenoidDriveBlock(BlockBehaviour.Properties properties, float ratedVoltage) {
        super(properties, ratedVoltage, GEOMETRY);
    }

    /**
     * Starts from the default state rather than the parent's placement state, so only the facing
     * is set.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing comes from DisconnectorDrive#placementFacing.
        return m_49966_().m_61124_(FACING, DisconnectorDrive.placementFacing(context));
    }
}
