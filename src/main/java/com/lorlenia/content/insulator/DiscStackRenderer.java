/*
 * Draws a disc-stack insulator from three cached model parts: a base, a disc unit drawn once per
 * COUNT value, and a cap after the last unit. The pose is centred on the cell, optionally tilted
 * by AngledMount.DEGREES about the world axis of FACING, turned to FACING with the same rotation a
 * block model would get, and moved back, so the parts can be stored unrotated. Each unit and the
 * cap are then shifted along local Z by distances from the block's DiscGeometry, given in
 * sixteenths of a block.
 */
package com.lorlenia.content.insulator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.lorlenia.content.girder.AngledMount;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;

/**
 * Renderer for the disc-stack insulator family. The base, disc unit and cap
 * come from {@link DiscStackModels} as standalone parts; the unit is repeated
 * {@link DiscStackInsulatorBlock#COUNT} times along the mount axis.
 */
public class DiscStackRenderer implements BlockEntityRenderer<DiscStackInsulatorBlockEntity> {

    public DiscStackRenderer(BlockEntityRendererProvider.Context context) { }

    @Override
    public void m_6922_(DiscStackInsulatorBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int light, int overlay) {
        BlockState state = blockEntity.m_58900_();
        // Any other block in this state draws nothing.
        if (!(state.m_60734_() instanceof DiscStackInsulatorBlock block))
            return;
        DiscStackModels.Parts parts = DiscStackModels.get(block);
        // If any of the three parts is not loaded, the whole stack is skipped rather than drawn in
        // part.
        if (parts == null || parts.base().get() == null
                || parts.unit().get() == null || parts.cap().get() == null)
            return;

        int count = state.m_61143_(DiscStackInsulatorBlock.COUNT);
        Direction facing = state.m_61143_(DirectionalElectricBlock.FACING);
        DiscStackInsulatorBlock.DiscGeometry geometry = block.getDiscGeometry();

        // Replicate the directional orientation of BlockModelRotation.get(x, y);
        // parts are unrotated, so these are the block model's rotation amounts.
        int xRotation = facing == Direction.DOWN ? 90 : facing == Direction.UP ? 270 : 0;
        int yRotation = switch (facing) {
            case SOUTH -> 180;
            case EAST -> 90;
            case WEST -> 270;
            default -> 0;
        };
        Quaternionf orientation = BlockModelRotation.m_119153_(xRotation, yRotation).m_6189_().m_253244_();

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110463_());
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);
        // The tilt is applied before the facing rotation, so it turns about the world axis of
        // FACING rather than about the part's own axis.
        if (AngledMount.isAngled(state))
            poseStack.m_252781_(axisOf(facing).m_252977_(AngledMount.DEGREES));
        poseStack.m_252781_(orientation);
        poseStack.m_85837_(-0.5, -0.5, -0.5);
        CachedBuffers.partial(parts.base(), state).light(light).renderInto(poseStack, vertexConsumer);
        for (int i = 0; i < count; i++) {
            poseStack.m_85836_();
            // Unit i sits baseH + i * pitch pixels out; for example, with baseH 4 and pitch 3,
            // units 0 and 1 land at 4/16 and 7/16 of a block.
            poseStack.m_85837_(0, 0, (geometry.baseH() + i * geometry.pitch()) / 16.0);
            CachedBuffers.partial(parts.unit(), state).light(light).renderInto(poseStack, vertexConsumer);
            poseStack.m_85849_();
        }
        poseStack.m_85836_();
        // The cap takes the slot after the last unit, so with the same numbers and a count of 2 it
        // lands at 10/16.
        poseStack.m_85837_(0, 0, (geometry.baseH() + count * geometry.pitch()) / 16.0);
        CachedBuffers.partial(parts.cap(), state).light(light).renderInto(poseStack, vertexConsumer);
        poseStack.m_85849_();
        poseStack.m_85849_();
    }

    /**
     * Maps a direction to the rotation axis it lies on; opposite faces give the same axis.
     */
    private static Axis axisOf(Direction direction) {
        return switch (direction.m_122434_()) {
            case X -> Axis.f_252529_;
            case Y -> Axis.f_252436_;
            case Z -> Axis.f_252403_;
        };
    }
}
