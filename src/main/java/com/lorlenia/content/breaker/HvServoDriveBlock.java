/*
 * Servo drive for HV breakers that chooses its terminal layout and case box from the breaker size
 * at construction. Placement turns it toward a neighbouring breaker it can couple with.
 */
package com.lorlenia.content.breaker;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/** The servo drive for HV breakers, one geometry per breaker size. */
public class HvServoDriveBlock extends ServoDriveBlock implements HvBreakerDrive {
    // Drive terminals and case shape for each breaker size.
    private static final DriveGeometry SMALL = new DriveGeometry(
        new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 6.25, .75, 13, 7.6, 2.25, 14.25)
                .withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 8.40, .75, 13, 9.75, 2.25, 14.25)
                .withColor(0x3B80FF),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 7.65, .75, 13, 8.35, 2.25, 14.25)
                .withColor(0x00AA00),
        },
        HvBreakerDrive.SMALL_SHAPE_BOX, 0);

    /**
     * Unlike SMALL, whose three terminals sit side by side, these are stacked in height: negative
     * at the bottom, connector in the middle and positive on top.
     */
    private static final DriveGeometry MEDIUM = new DriveGeometry(
        new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 5.25, 3.63, 11.6, 6.6, 4.75, 13.15)
                .withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 5.25, 1.5, 11.6, 6.6, 2.62, 13.15)
                .withColor(0x3B80FF),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 5.25, 2.63, 11.6, 6.6, 3.62, 13.15)
                .withColor(0x00AA00),
        },
        HvBreakerDrive.MEDIUM_SHAPE_BOX, 0);

    private final HvBreakerSize size;

    public HvServoDriveBlock(BlockBehaviour.Properties properties, float ratedPower, float ratedSignal, HvBreakerSize size) {
        // Any size other than MEDIUM gets the SMALL geometry.
        super(properties, ratedPower, ratedSignal, size == HvBreakerSize.MEDIUM ? MEDIUM : SMALL);
        this.size = size;
    }

    @Override
    public HvBreakerSize driveSize() {
        return size;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The parent's state is kept and only FACING is replaced. It faces the clicked side if a
        // coupling breaker is there, otherwise any horizontal side with one, otherwise the
        // player's direction.
        return super.m_5573_(context)
            .m_61124_(FACING, HvBreakerDrive.placementFacing(context, size));
    }
}
