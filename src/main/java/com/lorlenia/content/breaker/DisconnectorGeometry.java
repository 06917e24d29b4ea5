package com.lorlenia.content.breaker;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * Shapes, terminal boxes and swing angles for the disconnector.
 *
 * <ol>
 *   <li><b>Yaw</b>: a facing's model yaw is its Y rotation turned by 180°.</li>
 *   <li><b>Plain side</b>: {@code plainSide(f, slotted) = slotted ? f : f.opposite()}.</li>
 *   <li><b>Swing side</b>: clockwise of the plain side.</li>
 *   <li><b>Pivot</b>: the blade turns about {@code x}=8, {@code z}=8.25.</li>
 * </ol>
 */
public final class DisconnectorGeometry {
    /** Rated breaking current, in amps. */
    public static final float BREAKING_AMPS = 0.5f;

    /** Number of terminals on a mount. */
    public static final int TERMINAL_COUNT = 2;

    /** Blade pivot, in pixels. */
    public static final float PIVOT_X = 8f, PIVOT_Z = 8.25f;

    // --- shapes, baked once. ---

    /** Foot plate with the upright tube. */
    private static final VoxelShape HALF_SHAPE = Shapes.m_83110_(
            box(5, 0, 5.25, 11, .75, 11.25),      // foot plate
            box(5.5, .75, 5.75, 10.5, 16, 10.75)); // tube

    /** Mount footprint along the Z axis, reaching past both ends of the block. */
    private static final VoxelShape MOUNT_SHAPE_Z = Shapes.m_83124_(
            box(4, 0, -11.75, 12, 1, -3.75),        // north end
            box(4, 0, 20.25, 12, 1, 28.25),         // south end
            box(10.5, .25, -3.75, 11.5, .75, 20.25), // east rail
            box(4.5, .25, -3.75, 5.5, .75, 20.25));  // west rail

    /**
     * Turning the Z footprint by 90 degrees gives the X one, so the two always stay in step.
     */
    private static final VoxelShape MOUNT_SHAPE_X = HvBreakerSize.rotateShape(MOUNT_SHAPE_Z, 90);

    /** Half shapes baked per horizontal facing, indexed by its 2D data value. */
    private static final VoxelShape[] HALF_SHAPES = new VoxelShape[4]; static {
        // Only the four horizontal facings are filled, and halfShape is only valid for those; an
        // UP or DOWN facing would index an empty or out-of-range slot.
        for (Direction d : Direction.Plane.HORIZONTAL)
            HALF_SHAPES[d.m_122416_()] = HvBreakerSize.rotateShape(HALF_SHAPE, yaw(d));
    }

    /** Model yaw for a facing {@code f}: its Y rotation turned by 180°. */
    public static int yaw(Direction f) {
        // Example: a Y rotation of 270 gives (270 + 180) % 360 = 90. The modulo keeps results in
        // the range 0 to 270.
        return ((int) f.m_122435_() + 180) % 360;
    }

    /** Baked half shape for a facing. */
    public static VoxelShape halfShape(Direction f) {
        return HALF_SHAPES[f.m_122416_()];
    }

    /** Baked mount footprint per in-line axis. */
    public static VoxelShape mountShape(Direction.Axis axis) {
        return axis == Direction.Axis.X ? MOUNT_SHAPE_X : MOUNT_SHAPE_Z;
    }

    /** The tier's cap box, rotated to the yaw of {@code plain}. */
    public static TerminalBoundingBox cap(DisconnectorTier tier, Direction plain) {
        // The cap is shared per tier and is turned per call, not cached.
        return tier.cap().rotateAroundY(yaw(plain));
    }

    /**
     * Returns {@link #TERMINAL_COUNT} entries: the cap for the side opposite {@code plain},
     * shifted one block along {@code plain}, and the cap for {@code plain}, shifted one block
     * back.
     */
    public static TerminalBoundingBox[] mountTerminals(DisconnectorTier tier, Direction plain) {
        // The first entry uses the opposite side and shifts by +plain, the second uses plain and
        // shifts by -plain, so each cap lands on the half at that end of the mount.
        Direction opposite = plain.m_122424_();
        return new TerminalBoundingBox[]{
                cap(tier, opposite).offset(plain.m_122429_(), 0, plain.m_122431_()),
                cap(tier, plain).offset(-plain.m_122429_(), 0, -plain.m_122431_())
        };
    }

    /** The plain side: the facing itself for a slotted half, otherwise its opposite. */
    public static Direction plainSide(Direction f, boolean slotted) {
        return slotted ? f : f.m_122424_();
    }

    /** The side the blade swings toward: clockwise of the plain side. */
    public static Direction swingSide(Direction plain) {
        return plain.m_122427_();
    }

    /** Signed open angle about Y, in degrees. */
    public static float openAngle(Direction f, boolean slotted) {
        // The result is +90 when the swing side is counter-clockwise of f and -90 otherwise, so
        // plain and slotted halves swing in opposite senses.
        return swingSide(plainSide(f, slotted)) == f.m_122428_() ? 90f : -90f;
    }

    private static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // An empty label and the last argument of 0 are only used to build the VoxelShape, and
        // nothing else from the box is kept.
        return new TerminalBoundingBox(Component.m_237119_(), x1, y1, z1, x2, y2, z2, 0).getShape();
    }

    private DisconnectorGeometry() {}
}
