// Stand-in for catnip's net.createmod.catnip.render.SuperByteBuffer: a partial model with a transform, drawn as its baked quads into a vertex consumer.
package net.createmod.catnip.render;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.math.AngleHelper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SuperByteBuffer {
    private final PartialModel partial;
    private final BlockState state;
    /** Fixed turn of the model itself (the facing of a partialFacing buffer), applied first. */
    private final Matrix4f base = new Matrix4f();
    private final Matrix3f baseNormal = new Matrix3f();
    /** Transforms given since the last draw, applied after the base. */
    private final Matrix4f transforms = new Matrix4f();
    private final Matrix3f normals = new Matrix3f();
    private int light;
    private int renders;

    SuperByteBuffer(PartialModel partial, BlockState state, Direction facing) {
        this.partial = partial;
        this.state = state;
        if (facing != null) {
            Quaternionf q = faceRotation(facing);
            base.translate(.5f, .5f, .5f).rotate(q).translate(-.5f, -.5f, -.5f);
            baseNormal.rotate(q);
        }
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    public SuperByteBuffer translate(double x, double y, double z) {
        transforms.translate((float) x, (float) y, (float) z);
        return this;
    }

    /** Turns by {@code radians} about the axis pointing to {@code axis}, through the origin. */
    public SuperByteBuffer rotate(float radians, Direction axis) {
        Quaternionf q = new Quaternionf().rotationAxis(radians, axis.m_122429_(), axis.m_122430_(), axis.m_122431_());
        transforms.rotate(q);
        normals.rotate(q);
        return this;
    }

    /** Turns by {@code radians} about the axis pointing to {@code axis}, through the block centre. */
    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        return center().rotate(radians, axis).uncenter();
    }

    /** Turns a model drawn facing south to face {@code facing} (about the origin). */
    public SuperByteBuffer rotateToFace(Direction facing) {
        Quaternionf q = faceRotation(facing);
        transforms.rotate(q);
        normals.rotate(q);
        return this;
    }

    public SuperByteBuffer center() {
        return translate(.5, .5, .5);
    }

    public SuperByteBuffer uncenter() {
        return translate(-.5, -.5, -.5);
    }

    /**
     * Draws the baked quads of the model (nothing while models are not baked) moved by the pose
     * stack, then the transforms, then the base turn; the transforms then start afresh.
     */
    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        renders++;
        BakedModel model = partial == null ? null : partial.get();
        if (model != null) {
            poseStack.m_85836_();
            PoseStack.Pose pose = poseStack.m_85850_();
            pose.pose().mul(transforms).mul(base);
            pose.normal().mul(normals).mul(baseNormal);
            RandomSource random = RandomSource.m_216327_();
            for (Direction side : Direction.values())
                for (BakedQuad quad : model.m_213637_(state, side, random))
                    consumer.putBulkData(pose, quad, 1f, 1f, 1f, light, OverlayTexture.f_118083_);
            for (BakedQuad quad : model.m_213637_(state, null, random))
                consumer.putBulkData(pose, quad, 1f, 1f, 1f, light, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
        // Light is kept across draws here; catnip's buffer resets it along with the transforms
        // after each draw.
        transforms.identity();
        normals.identity();
    }

    /** South turned to {@code facing}: about Y for the sides, about X for up and down. */
    private static Quaternionf faceRotation(Direction facing) {
        if (facing == Direction.UP) return new Quaternionf().rotationX((float) Math.toRadians(-90));
        if (facing == Direction.DOWN) return new Quaternionf().rotationX((float) Math.toRadians(90));
        return new Quaternionf().rotationY((float) Math.toRadians(AngleHelper.horizontalAngle(facing)));
    }
}
