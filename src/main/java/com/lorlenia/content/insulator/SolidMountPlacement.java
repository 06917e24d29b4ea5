package com.lorlenia.content.insulator;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Pure helpers for snapping a solid-mounted insulator onto a mount
 * face: the face is subdivided into a {@value #PX}x{@value #PX} grid of one-pixel
 * cells, the insulator is shifted so it sits in a chosen cell, and its handle
 * must not intersect any existing insulator.
 */
public final class SolidMountPlacement {

    public static final int PX = 16;

    private SolidMountPlacement() {
    }

    /** The two axes spanning a face's plane, as (u, v). */
    public static Direction.Axis[] planeAxes(Direction face) {
        return switch (face.m_122434_()) {
            case X -> new Direction.Axis[] { Direction.Axis.Z, Direction.Axis.Y };
            case Y -> new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Z };
            case Z -> new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Y };
        };
    }

    /** The cell {@code {u, v}} (column, row) under a block-local face-plane hit point. */
    public static int[] snapToCell(Direction face, Vec3 localHit) {
        Direction.Axis[] axes = planeAxes(face);
        // Flooring by 16 maps a local coordinate to a one-pixel cell, e.g. 0.53 gives cell 8;
        // clamping keeps a hit of exactly 1.0 in cell 15.
        int u = clampCell((int) Math.floor(component(localHit, axes[0]) * PX));
        int v = clampCell((int) Math.floor(component(localHit, axes[1]) * PX));
        return new int[] { u, v };
    }

    /**
     * Offset from the block centre that shifts an insulator, authored mount-centred, into cell
     * {@code {u, v}}: zero along the mount axis, one cell-width per step across the plane.
     */
    public static Vec3 cellTranslation(Direction face, int u, int v) {
        Vec3 c = cellCenterOnFace(face, u, v);
        // The mount axis gets no offset, so the insulator stays at its authored depth and only
        // moves across the face.
        double dx = face.m_122434_() == Direction.Axis.X ? 0.0 : c.f_82479_ - 0.5;
        double dy = face.m_122434_() == Direction.Axis.Y ? 0.0 : c.f_82480_ - 0.5;
        double dz = face.m_122434_() == Direction.Axis.Z ? 0.0 : c.f_82481_ - 0.5;
        return new Vec3(dx, dy, dz);
    }

    /** Block-local point at the centre of cell {@code {u, v}} on {@code face}. */
    public static Vec3 cellCenterOnFace(Direction face, int u, int v) {
        Direction.Axis[] axes = planeAxes(face);
        // Cell centres fall at half-pixel positions, e.g. cell 0 at 1/32 and cell 15 at 31/32.
        double uc = (u + 0.5) / PX;
        double vc = (v + 0.5) / PX;
        // The face coordinate is 1 on a positive face and 0 on a negative one.
        double n = face.m_122421_() == Direction.AxisDirection.POSITIVE ? 1.0 : 0.0;
        double x = axisValue(face, axes, Direction.Axis.X, uc, vc, n);
        double y = axisValue(face, axes, Direction.Axis.Y, uc, vc, n);
        double z = axisValue(face, axes, Direction.Axis.Z, uc, vc, n);
        return new Vec3(x, y, z);
    }

    /** Whether a block-local handle box lies entirely within the supporting block. */
    public static boolean fitsInBlock(AABB box) {
        // The small tolerance lets boxes that end exactly on the block boundary still count as
        // inside despite rounding.
        return box.f_82288_ >= -1.0e-6 && box.f_82289_ >= -1.0e-6 && box.f_82290_ >= -1.0e-6
                && box.f_82291_ <= 1.0 + 1.0e-6 && box.f_82292_ <= 1.0 + 1.0e-6 && box.f_82293_ <= 1.0 + 1.0e-6;
    }

    /** Whether {@code candidate} overlaps any of the {@code existing} handle boxes. */
    public static boolean collidesAny(AABB candidate, List<AABB> existing) {
        for (AABB other : existing) {
            if (overlaps(candidate, other)) return true;
        }
        return false;
    }

    /** Strict AABB overlap; touching faces/edges count as a fit, not a collision. */
    public static boolean overlaps(AABB a, AABB b) {
        final double eps = 1.0e-6;
        // Shrinking by the epsilon on each side makes boxes that only touch, or overlap by
        // rounding error, not collide.
        return a.f_82288_ < b.f_82291_ - eps && a.f_82291_ > b.f_82288_ + eps
                && a.f_82289_ < b.f_82292_ - eps && a.f_82292_ > b.f_82289_ + eps
                && a.f_82290_ < b.f_82293_ - eps && a.f_82293_ > b.f_82290_ + eps;
    }

    private static int clampCell(int c) {
        return Math.max(0, Math.min(PX - 1, c));
    }

    private static double component(Vec3 v, Direction.Axis axis) {
        return switch (axis) {
            case X -> v.f_82479_;
            case Y -> v.f_82480_;
            case Z -> v.f_82481_;
        };
    }

    private static double axisValue(Direction face, Direction.Axis[] planeAxes, Direction.Axis target,
                                    double uc, double vc, double n) {
        if (target == face.m_122434_()) return n;
        // Off the face axis, the first plane axis takes u and the other takes v, matching
        // planeAxes order.
        return target == planeAxes[0] ? uc : vc;
    }
}
