// Stand-in for Mojang's com.mojang.math.Transformation: an affine 4x4 transform on JOML with its rotation part.
package com.mojang.math;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Transformation {
    private final Matrix4f matrix;

    public Transformation(Matrix4f matrix) {
        this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix);
    }

    /** translation * leftRotation * scale * rightRotation; null parts are identity. */
    public Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        Matrix4f m = new Matrix4f();
        if (translation != null) m.translate(translation);
        if (leftRotation != null) m.rotate(leftRotation);
        if (scale != null) m.scale(scale);
        if (rightRotation != null) m.rotate(rightRotation);
        this.matrix = m;
    }

    /** A copy of the matrix. */
    public Matrix4f getMatrix() {
        return new Matrix4f(matrix);
    }

    /** The rotation part (scale removed). */
    public Quaternionf m_253244_() {
        return matrix.getNormalizedRotation(new Quaternionf());
    }

    /** The matrix that turns normals: inverse transpose of the 3x3 part, normalised per use. */
    public Matrix3f getNormalMatrix() {
        return new Matrix3f(matrix).invert().transpose();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Transformation t && t.matrix.equals(matrix);
    }

    @Override
    public int hashCode() {
        return matrix.hashCode();
    }
}
