// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer: receives vertices element by element, and whole quads transformed by a pose.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    VertexConsumer color(int r, int g, int b, int a);

    VertexConsumer uv(float u, float v);

    VertexConsumer overlayCoords(int u, int v);

    VertexConsumer uv2(int u, int v);

    VertexConsumer normal(float x, float y, float z);

    void endVertex();

    default VertexConsumer color(float r, float g, float b, float a) {
        return color((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    default VertexConsumer overlayCoords(int packed) {
        return overlayCoords(packed & 0xFFFF, packed >>> 16);
    }

    default VertexConsumer uv2(int packed) {
        return uv2(packed & 0xFFFF, packed >>> 16);
    }

    default VertexConsumer vertex(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1f));
        return vertex(v.x, v.y, v.z);
    }

    /**
     * This stub normalises the transformed normal when it is not zero, unlike vanilla Minecraft,
     * which passes the transformed vector on as it is.
     */
    default VertexConsumer normal(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        if (n.lengthSquared() > 0) n.normalize();
        return normal(n.x, n.y, n.z);
    }

    /** Puts a baked quad's four vertices, moved by the pose, tinted and lit. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
        int[] data = quad.m_111303_();
        int stride = 8;
        for (int i = 0; i + stride <= data.length; i += stride) {
            float x = Float.intBitsToFloat(data[i]);
            float y = Float.intBitsToFloat(data[i + 1]);
            float z = Float.intBitsToFloat(data[i + 2]);
            int packedNormal = data[i + 7];
            float nx = ((byte) packedNormal) / 127f;
            float ny = ((byte) (packedNormal >> 8)) / 127f;
            float nz = ((byte) (packedNormal >> 16)) / 127f;
            vertex(pose.pose(), x, y, z);
            color(r, g, b, 1f);
            uv(Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]));
            overlayCoords(overlay);
            uv2(light);
            normal(pose.normal(), nx, ny, nz);
            endVertex();
        }
    }
}
