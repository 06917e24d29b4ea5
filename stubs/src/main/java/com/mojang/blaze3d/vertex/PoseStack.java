// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of JOML pose and normal matrices with push/pop/translate/rotate/scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** Translates the top pose. */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** Translates the top pose. */
    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    /** Scales the top pose; the normal matrix gets the inverse scale (sign only when uniform). */
    public void m_85841_(float x, float y, float z) {
        Pose p = stack.peek();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1f);
        } else {
            // Minecraft also multiplies these by their product's inverse cube root; not here.
            p.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    /** Rotates the top pose (and its normals). */
    public void m_252781_(Quaternionf rotation) {
        Pose p = stack.peek();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    /** Pushes a copy of the top pose. */
    public void m_85836_() {
        Pose p = stack.peek();
        stack.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    /** Pops the top pose. */
    public void m_85849_() {
        // Throws at the base; Minecraft pops it unchecked.
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack popped below its base");
        stack.pop();
    }

    /** The top pose. */
    public Pose m_85850_() {
        return stack.peek();
    }

    /** Whether only the base pose is left (push and pop balanced). */
    public boolean atBase() {
        return stack.size() == 1;
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** The position matrix. */
        public Matrix4f pose() {
            return pose;
        }

        /** The normal matrix. */
        public Matrix3f normal() {
            return normal;
        }
    }
}
