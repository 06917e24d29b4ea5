package com.lorlenia.content.breaker;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * One breaker body (see {@link HvBreakerBlockEntity}). Shapes and terminal positions are given in
 * 16-unit block coordinates ({@link TerminalBoundingBox}).
 *
 * Geometry is authored for Z-axis installation and rotated 90° around Y for X-axis lines.
 */
public enum HvBreakerSize {
    /**
     * Arguments: rating volts, rated amps, breaking amps, then the geometry below.
     */
    SMALL(850_000f, 3_150f, 40_000f,
            // Line terminal centres, south and north.
            new double[] { 8, 23, 20.0 }, new double[] { 8, 23, -4.5 },
            // Tank box.
            new double[] { 5.0, 0, 0, 11.0, 7.25, 16.0 },
            // Column profile: base height, base z and slope.
            5.4, 12.7, .417,
            // Mirror plane and column step heights.
            15.5, new double[] { 6, 12, 18, 21.5 }),

    MEDIUM(850_000f, 4_000f, 50_000f,
            // Line terminal centres, south and north.
            new double[] { 8, 25.2, 21.25 }, new double[] { 8, 25.3, -5.25 },
            // Tank box.
            new double[] { 4.5, 0, 0, 11.5, 8.5, 16.0 },
            // Column profile: base height, base z and slope.
            7.64, 13.97, .414,
            // Mirror plane and column step heights.
            15.97, new double[] { 8.5, 14, 19.5, 24 });

    public static final int TERMINAL_COUNT = 2;

    private final float ratingVolts;
    private final float ratedAmps;
    private final float breakingAmps;
    /**
     * Index 0 is south and 1 is north, the order buildCircuit uses for terminal nodes 0 and 1.
     */
    private final TerminalBoundingBox[] terminals; // Line terminals, in the Z-axis pose.
    private final VoxelShape authoredShape; // Tank, columns and the two terminal boxes, Z-axis pose.
    private final VoxelShape shapeX;

    HvBreakerSize(float ratingVolts, float ratedAmps, float breakingAmps,
            double[] southTerminal, double[] northTerminal, double[] tank,
            double columnBaseY, double columnBaseZ, double columnSlope, double pathZ, double[] stepHeights) {
        this.ratingVolts = ratingVolts;
        this.ratedAmps = ratedAmps;
        this.breakingAmps = breakingAmps;
        // South first, so index 0 matches terminal node 0.
        terminals = new TerminalBoundingBox[] { terminal(southTerminal), terminal(northTerminal) };

        // Two sloped, stepped columns, mirrored about pathZ.
        VoxelShape half = box(tank);
        // Each pair of neighbouring step heights gives one segment; SMALL's four heights give
        // three segments per column.
        for (int i = 0; i + 1 < stepHeights.length; i++) {
            // Segment centre z from its mid height, e.g. SMALL first step: 12.7 + .417 * (9 - 5.4)
            // ≈ 14.2.
            double zc = columnBaseZ + columnSlope * ((stepHeights[i] + stepHeights[i + 1]) / 2 - columnBaseY);
            half = Shapes.m_83124_(half,
                    box(new double[] { 5.5, stepHeights[i], zc - 2.75, 10.5, stepHeights[i + 1], zc + 2.75 }),
                    box(new double[] { 5.5, stepHeights[i], pathZ - zc - 2.75, 10.5, stepHeights[i + 1], pathZ - zc + 2.75 }));
        }
        for (TerminalBoundingBox t : terminals)
            half = Shapes.m_83110_(half, t.getShape());

        authoredShape = half;
        // The X shape is built once here, so shape() never rotates at call time.
        shapeX = rotateShape(half, 90);
    }

    /** Yaw that maps the authored pose to the given line axis (Z default / X rotated). */
    public static int yaw(Direction.Axis axis) {
        return axis == Direction.Axis.X ? 90 : 0;
    }

    public VoxelShape shape(Direction.Axis axis) {
        return axis == Direction.Axis.X ? shapeX : authoredShape;
    }

    public TerminalBoundingBox terminalBox(Direction.Axis axis, int index) {
        return terminals[index].rotateAroundY(yaw(axis));
    }

    /** Which terminal lies toward the given side. */
    public int terminalIndexOnSide(Direction side) {
        for (int i = 0; i < TERMINAL_COUNT; i++) {
            // Box centres are in block units, so .5 is the block centre along the line.
            Vec3 c = terminalBox(side.m_122434_(), i).getShape().m_83215_().m_82399_();
            double along = side.m_122434_() == Direction.Axis.X ? c.f_82479_ - .5 : c.f_82481_ - .5;
            // Returns the terminal whose offset sign matches the side's axis direction, +1 or -1.
            if (Math.signum(along) == side.m_122421_().m_122540_())
                return i;
        }
        // Falls back to 0 (south) when no terminal lies on that side, e.g. one centred on the
        // axis.
        return 0;
    }

    private static TerminalBoundingBox terminal(double[] c) {
        // A 4-unit cube around the given centre.
        return new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR,
            c[0] - 2, c[1] - 2, c[2] - 2, c[0] + 2, c[1] + 2, c[2] + 2);
    }

    private static VoxelShape box(double[] b) {
        return new TerminalBoundingBox(Component.m_237119_(), b[0], b[1], b[2], b[3], b[4], b[5], 0)
            .getShape();
    }

    public float ratingVolts() {
        return ratingVolts;
    }

    public float ratedAmps() {
        return ratedAmps;
    }

    public float breakingAmps() {
        return breakingAmps;
    }

    public TerminalBoundingBox[] terminals() {
        return terminals;
    }

    public VoxelShape authoredShape() {
        return authoredShape;
    }

    /**
     * Boxes are rotated one by one and joined again, since a VoxelShape cannot be rotated whole.
     */
    public static VoxelShape rotateShape(VoxelShape shape, int yaw) {
        VoxelShape out = Shapes.m_83040_();
        for (AABB aabb : shape.m_83299_())
            out = Shapes.m_83110_(out, new TerminalBoundingBox(Component.m_237119_(), aabb)
                .rotateAroundY(yaw).getShape());
        return out;
    }
}
