// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: a vertex consumer that keeps every finished vertex in memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One finished vertex: position, colour, uv, overlay, light and normal. */
    public record Vertex(double x, double y, double z, int r, int g, int b, int a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;
    private float u, v;
    private int overlay, light;
    private float nx, ny, nz;

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer color(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    @Override
    public VertexConsumer uv(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer overlayCoords(int u, int v) {
        this.overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer uv2(int u, int v) {
        this.light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer normal(float x, float y, float z) {
        this.nx = x;
        this.ny = y;
        this.nz = z;
        return this;
    }

    @Override
    public void endVertex() {
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        // Each finished vertex resets the colour to opaque white, so a vertex that never calls
        // color gets white rather than the previous vertex's colour.
        r = g = b = a = 255;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public void clear() {
        vertices.clear();
    }
}
