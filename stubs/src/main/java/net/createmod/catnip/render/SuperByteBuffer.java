// Stand-in for catnip's net.createmod.catnip.render.SuperByteBuffer: a cached model with a transform; accepts render calls and remembers the last draw.
package net.createmod.catnip.render;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

public class SuperByteBuffer {
    private final Object model;
    private final List<String> transforms = new ArrayList<>();
    private int light;
    private int renders;
    private String lastDraw;

    public SuperByteBuffer(Object model) {
        this.model = model;
    }

    /** How many times this buffer was drawn. */
    public int renderCount() {
        return renders;
    }

    /** The model, light and transforms of the last draw, as text. */
    public String lastDraw() {
        return lastDraw;
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    public SuperByteBuffer translate(double x, double y, double z) {
        transforms.add("translate " + x + " " + y + " " + z);
        return this;
    }

    public SuperByteBuffer rotate(float radians, Direction axis) {
        transforms.add("rotate " + radians + " " + axis);
        return this;
    }

    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        transforms.add("rotateCentered " + radians + " " + axis);
        return this;
    }

    public SuperByteBuffer rotateToFace(Direction facing) {
        transforms.add("rotateToFace " + facing);
        return this;
    }

    public SuperByteBuffer center() {
        transforms.add("center");
        return this;
    }

    public SuperByteBuffer uncenter() {
        transforms.add("uncenter");
        return this;
    }

    /** Draws the model with the transforms so far, then starts a fresh transform. */
    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        renders++;
        lastDraw = model + " light " + light + " " + transforms;
        transforms.clear();
    }
}
