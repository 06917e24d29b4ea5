// Stand-in for catnip's net.createmod.catnip.math.VoxelShaper: one shape turned to face each direction.
package net.createmod.catnip.math;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VoxelShaper {
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    public VoxelShape get(Direction direction) {
        return shapes.get(direction);
    }

    /** Shapes for all six directions from {@code shape}, which is drawn facing {@code facing}. */
    public static VoxelShaper forDirectional(VoxelShape shape, Direction facing) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction d : Direction.values())
            shaper.shapes.put(d, rotate(shape, facing, d));
        return shaper;
    }

    /** Shapes for the four horizontal directions from {@code shape}, drawn facing {@code facing}. */
    public static VoxelShaper forHorizontal(VoxelShape shape, Direction facing) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction d : Direction.values())
            shaper.shapes.put(d, d.m_122434_() == Direction.Axis.Y ? shape : rotate(shape, facing, d));
        return shaper;
    }

    /** Replaces the vertical shapes: {@code upShape} for UP and the same turned over for DOWN. */
    public VoxelShaper withVerticalShapes(VoxelShape upShape) {
        shapes.put(Direction.UP, upShape);
        shapes.put(Direction.DOWN, rotate(upShape, Direction.UP, Direction.DOWN));
        return this;
    }

    /** Turns a shape facing {@code from} so that it faces {@code to}, about the block centre. */
    public static VoxelShape rotate(VoxelShape shape, Direction from, Direction to) {
        if (from == to) return shape;
        VoxelShape out = Shapes.m_83040_();
        for (AABB box : shape.m_83299_()) {
            Vec3 a = turn(new Vec3(box.f_82288_, box.f_82289_, box.f_82290_), from, to);
            Vec3 b = turn(new Vec3(box.f_82291_, box.f_82292_, box.f_82293_), from, to);
            out = Shapes.m_83110_(out, Shapes.m_83048_(
                    Math.min(a.f_82479_, b.f_82479_), Math.min(a.f_82480_, b.f_82480_), Math.min(a.f_82481_, b.f_82481_),
                    Math.max(a.f_82479_, b.f_82479_), Math.max(a.f_82480_, b.f_82480_), Math.max(a.f_82481_, b.f_82481_)));
        }
        return out;
    }

    /** Turns a point from facing {@code from} to facing {@code to} by way of NORTH. */
    static Vec3 turn(Vec3 p, Direction from, Direction to) {
        // from -> NORTH
        if (from.m_122434_() == Direction.Axis.Y)
            p = VecHelper.rotateCentered(p, from == Direction.UP ? -90 : 90, Direction.Axis.X);
        else
            p = VecHelper.rotateCentered(p, 180 - AngleHelper.horizontalAngle(from), Direction.Axis.Y);
        // NORTH -> to
        if (to.m_122434_() == Direction.Axis.Y)
            p = VecHelper.rotateCentered(p, to == Direction.UP ? 90 : -90, Direction.Axis.X);
        else
            p = VecHelper.rotateCentered(p, AngleHelper.horizontalAngle(to) - 180, Direction.Axis.Y);
        return new Vec3(snap(p.f_82479_), snap(p.f_82480_), snap(p.f_82481_));
    }

    private static double snap(double v) {
        double r = Math.rint(v * 1e9) / 1e9;
        return r == -0.0 ? 0.0 : r;
    }
}
