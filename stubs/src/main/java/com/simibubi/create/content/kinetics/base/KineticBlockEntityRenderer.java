// Stand-in for Create's com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer: draws kinetic parts turned by their speed and the game time.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {
    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
    }

    /**
     * The angle (radians) a part turning at the block's speed has reached: 0.3 degrees per tick
     * per RPM (one turn per minute at 1 RPM), plus a half-step offset on every other block of
     * the axis so neighbouring gears mesh.
     */
    public static float getAngleForBe(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
        long time = be.m_58904_() == null ? 0 : be.m_58904_().m_46467_();
        float offset = getRotationOffsetForPosition(pos, axis);
        float degrees = ((time * be.getSpeed() * 0.3f) + offset) % 360;
        return (float) Math.toRadians(degrees);
    }

    public static float getRotationOffsetForPosition(BlockPos pos, Direction.Axis axis) {
        int sum = axis == Direction.Axis.X ? pos.m_123342_() + pos.m_123343_()
                : axis == Direction.Axis.Y ? pos.m_123341_() + pos.m_123343_() : pos.m_123341_() + pos.m_123342_();
        return (sum & 1) == 0 ? 0 : 22.5f;
    }

    /** Turns the buffer by the block's angle about its rotation axis and draws it. */
    public static void renderRotatingBuffer(KineticBlockEntity be, SuperByteBuffer superBuffer, PoseStack ms,
                                            VertexConsumer buffer, int light) {
        BlockState state = be.m_58900_();
        Direction.Axis axis = state.m_60734_() instanceof IRotate rotate ? rotate.getRotationAxis(state) : Direction.Axis.Y;
        float angle = getAngleForBe(be, be.m_58899_(), axis);
        superBuffer.rotateCentered(angle, Direction.m_122390_(Direction.AxisDirection.POSITIVE, axis))
                .light(light)
                .renderInto(ms, buffer);
    }
}
