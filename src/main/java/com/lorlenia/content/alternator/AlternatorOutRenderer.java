/*
 * Draws the output tower's spinning shaft and its two brushes each frame on the client. The render
 * method gives up unless the block is an AlternatorOutBlock with a RotorBehaviour attached. It
 * then reduces the horizontal facing to its axis and the positive direction along it, so both
 * facings of one axis orient the parts alike. The rotor angle, interpolated by partialTicks, both
 * turns the shaft and sets how far the brushes are pushed out.
 */
package com.lorlenia.content.alternator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.collections.ModdedPartialModels;
import org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour;
import org.patryk3211.powergrid.kinetics.generator.rotor.RotorRenderer;

/**
 * Renders the output tower's commutator-ring shaft (spinning with the rotor)
 * and the two carbon brushes. The shaft and brushes are partials oriented
 * at runtime against the output block's facing.
 */
public class AlternatorOutRenderer extends SafeBlockEntityRenderer<AlternatorOutBlockEntity> {

    public AlternatorOutRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(AlternatorOutBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof AlternatorOutBlock))
            return;

        if (be.getBehaviour(RotorBehaviour.TYPE) == null)
            return;

        Direction.Axis axis = state.m_61143_(AlternatorOutBlock.HORIZONTAL_FACING).m_122434_();
        // Using the axis's positive direction means a block facing west renders exactly like one
        // facing east.
        Direction facing = Direction.m_122390_(Direction.AxisDirection.POSITIVE, axis);
        VertexConsumer vb = buffer.m_6299_(RenderType.m_110451_());

        float angle = RotorRenderer.getRotorAngle(be, partialTicks);

        // Spinning commutator-ring shaft.
        SuperByteBuffer shaft = CachedBuffers.partialFacing(ModdedPartialModels.COMMUTATOR_SHAFT, state, facing);
        shaft.light(light)
                .rotateCentered(angle, facing)
                .renderInto(ms, vb);

        // Two brushes that ride the ring, each bouncing twice per revolution,
        // fixed 180° apart so they sit on the ring's two sides.
        double modulation = Math.sin(angle * 2) * Math.sin(angle * 2);
        // The modulation is the square of sin(2·angle), so it stays between 0 and 1 and the offset
        // between 0 and 1/16 of a block. For example, an angle of π/4 gives sin(π/2)² = 1, an
        // offset of 1/16.
        double offset = (modulation / 16.0);

        SuperByteBuffer brush = CachedBuffers.partial(ModdedPartialModels.COMMUTATOR_BRUSH, state);
        brush
                .light(light)
                .center()
                .rotateToFace(facing)
                .uncenter()
                .translate(-offset, 0, 0)
                .renderInto(ms, vb);

        // The same brush buffer is turned to the opposite facing, so the identical local shift
        // carries this brush to the other side of the ring.
        brush
                .light(light)
                .center()
                .rotateToFace(facing.m_122424_())
                .uncenter()
                .translate(-offset, 0, 0)
                .renderInto(ms, vb);
    }
}
