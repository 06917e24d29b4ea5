// Stand-in for org.patryk3211.powergrid.electricity.base.TerminalBoundingBox: a named terminal box in block-local units, with rotations (degrees, about the cell centre), offsets and a colour.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TerminalBoundingBox implements ITerminalPlacement, IDecoratedTerminal {
    /** Default grow of the hit box, in pixels. */
    private static final double DEFAULT_EXPAND = 0.5;

    private final Component name;
    /** The box in block units. */
    private final AABB box;
    /** Extra margin of the hit test, in block units. */
    private final double expand;
    private final int color;

    /** A box given in pixels (1/16 block), with the default hit margin. */
    public TerminalBoundingBox(Component name, double x1, double y1, double z1, double x2, double y2, double z2) {
        this(name, x1, y1, z1, x2, y2, z2, DEFAULT_EXPAND);
    }

    /** A box given in pixels, with a hit margin in pixels. */
    public TerminalBoundingBox(Component name, double x1, double y1, double z1, double x2, double y2, double z2, double expand) {
        this(name, new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16), expand / 16, 0xFFFFFF);
    }

    /** A box given in block units. */
    public TerminalBoundingBox(Component name, AABB box) {
        this(name, box, DEFAULT_EXPAND / 16, 0xFFFFFF);
    }

    private TerminalBoundingBox(Component name, AABB box, double expand, int color) {
        this.name = name;
        this.box = box;
        this.expand = expand;
        this.color = color;
    }

    public TerminalBoundingBox withColor(int color) {
        return new TerminalBoundingBox(name, box, expand, color);
    }

    public TerminalBoundingBox rotateAroundX(float degrees) {
        return rotate(Direction.Axis.X, degrees);
    }

    public TerminalBoundingBox rotateAroundY(float degrees) {
        return rotate(Direction.Axis.Y, degrees);
    }

    /** Rotates the box about the cell centre around the given axis; the result is the bounds of the turned corners. */
    public TerminalBoundingBox rotate(Direction.Axis axis, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        // Snap tiny values so quarter turns stay exact.
        if (Math.abs(cos) < 1e-9) cos = 0;
        if (Math.abs(sin) < 1e-9) sin = 0;
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            double x = ((i & 1) == 0 ? box.f_82288_ : box.f_82291_) - 0.5;
            double y = ((i & 2) == 0 ? box.f_82289_ : box.f_82292_) - 0.5;
            double z = ((i & 4) == 0 ? box.f_82290_ : box.f_82293_) - 0.5;
            double nx = x, ny = y, nz = z;
            switch (axis) {
                // Positive angles turn +Y toward -Z about X, and -Z toward +X about Y
                // (so 90 about Y takes a north-facing box to east, as Direction.toYRot counts).
                case X -> { ny = y * cos + z * sin; nz = -y * sin + z * cos; }
                case Y -> { nx = x * cos - z * sin; nz = x * sin + z * cos; }
                case Z -> { nx = x * cos + y * sin; ny = -x * sin + y * cos; }
            }
            minX = Math.min(minX, nx); maxX = Math.max(maxX, nx);
            minY = Math.min(minY, ny); maxY = Math.max(maxY, ny);
            minZ = Math.min(minZ, nz); maxZ = Math.max(maxZ, nz);
        }
        AABB turned = new AABB(round(minX + 0.5), round(minY + 0.5), round(minZ + 0.5),
                round(maxX + 0.5), round(maxY + 0.5), round(maxZ + 0.5));
        return new TerminalBoundingBox(name, turned, expand, color);
    }

    private static double round(double v) {
        return Math.round(v * 1e9) / 1e9;
    }

    /** Moves the box by whole or fractional blocks. */
    public TerminalBoundingBox offset(double x, double y, double z) {
        return new TerminalBoundingBox(name, new AABB(box.f_82288_ + x, box.f_82289_ + y, box.f_82290_ + z,
                box.f_82291_ + x, box.f_82292_ + y, box.f_82293_ + z), expand, color);
    }

    public TerminalBoundingBox offset(Vec3 offset) {
        return offset(offset.f_82479_, offset.f_82480_, offset.f_82481_);
    }

    /** The box as a block shape (block units). */
    public VoxelShape getShape() {
        return Shapes.m_83048_(box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_);
    }

    @Override
    public Vec3 getOrigin() {
        return new Vec3((box.f_82288_ + box.f_82291_) / 2, (box.f_82289_ + box.f_82292_) / 2, (box.f_82290_ + box.f_82293_) / 2);
    }

    @Override
    public boolean contains(Vec3 local) {
        return local.f_82479_ >= box.f_82288_ - expand && local.f_82479_ <= box.f_82291_ + expand
                && local.f_82480_ >= box.f_82289_ - expand && local.f_82480_ <= box.f_82292_ + expand
                && local.f_82481_ >= box.f_82290_ - expand && local.f_82481_ <= box.f_82293_ + expand;
    }

    @Override
    public String toString() {
        return "TerminalBoundingBox" + box;
    }
}
