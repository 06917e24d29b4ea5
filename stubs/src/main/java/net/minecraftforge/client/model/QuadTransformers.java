// Stand-in for Forge 1.20.1's net.minecraftforge.client.model.QuadTransformers: ready-made quad transformers, such as applying a transformation to positions and normals.
package net.minecraftforge.client.model;

import com.mojang.math.Transformation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class QuadTransformers {
    private QuadTransformers() {
    }

    /** Moves every vertex position through the transformation's matrix and turns the packed normals with it. */
    public static IQuadTransformer applying(Transformation transformation) {
        // Unlike Forge, which hands back a transformer that changes nothing when the
        // transformation is the identity, this one still runs every vertex through the matrices.
        Matrix4f matrix = transformation.getMatrix();
        Matrix3f normalMatrix = transformation.getNormalMatrix();
        return quad -> {
            int[] data = quad.m_111303_();
            for (int i = 0; i + IQuadTransformer.STRIDE <= data.length; i += IQuadTransformer.STRIDE) {
                int p = i + IQuadTransformer.POSITION;
                Vector4f pos = new Vector4f(Float.intBitsToFloat(data[p]), Float.intBitsToFloat(data[p + 1]),
                        Float.intBitsToFloat(data[p + 2]), 1f);
                matrix.transform(pos);
                data[p] = Float.floatToRawIntBits(pos.x / pos.w);
                data[p + 1] = Float.floatToRawIntBits(pos.y / pos.w);
                data[p + 2] = Float.floatToRawIntBits(pos.z / pos.w);

                int n = i + IQuadTransformer.NORMAL;
                int packed = data[n];
                Vector3f normal = new Vector3f((byte) packed / 127f, (byte) (packed >> 8) / 127f, (byte) (packed >> 16) / 127f);
                if (normal.lengthSquared() > 0) {
                    normalMatrix.transform(normal).normalize();
                    data[n] = (Math.round(normal.x * 127f) & 255)
                            | (Math.round(normal.y * 127f) & 255) << 8
                            | (Math.round(normal.z * 127f) & 255) << 16
                            | (packed & 0xFF000000);
                }
            }
        };
    }
}
