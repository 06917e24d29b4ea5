package com.lorlenia.content.breaker;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * Geometry of a breaker part: its terminals, a selection shape precomputed per horizontal facing, and the
 * yaw offset applied to the facing.
 */
public final class DriveGeometry {
    private final TerminalBoundingBox[] terminals;
    private final int yawOffset;
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /**
     * @param shapeBox {@code {minX, minY, minZ, maxX, maxY, maxZ}} of the selection shape; rotated around Y
     *                 per facing.
     * @param yawOffset added to {@code facing.toYRot()} before {@code %360} to give the yaw.
     */
    public DriveGeometry(final TerminalBoundingBox[] terminals, final double[] shapeBox, final int yawOffset) {
        // The array is stored and returned without copying; callers must not modify it.
        this.terminals = terminals;
        this.yawOffset = yawOffset;
        for (final Direction d : Direction.Plane.HORIZONTAL) {
            // This shape box carries only geometry: it has an empty name and index 0, and serves
            // only to build the VoxelShape.
            shapes.put(d, new TerminalBoundingBox(Component.m_237119_(),
                    shapeBox[0], shapeBox[1], shapeBox[2],
                    shapeBox[3], shapeBox[4], shapeBox[5], 0).rotateAroundY(yaw(d)).getShape());
        }
    }

    /** Yaw for a horizontal {@code facing}. */
    public int yaw(final Direction facing) {
        // Example: east has a rotation of 270, so with an offset of 180 the yaw is 450 % 360 = 90.
        // The offset should be non-negative so the result stays in the range 0–359.
        return ((int) facing.m_122435_() + yawOffset) % 360;
    }

    /** The terminal list. */
    public TerminalBoundingBox[] terminals() {
        return terminals;
    }

    /** The selection shape for a horizontal {@code facing}; falls back to north. */
    public VoxelShape shape(final Direction facing) {
        // Up or down facings get the north shape instead of null.
        return shapes.getOrDefault(facing, shapes.get(Direction.NORTH));
    }
}
