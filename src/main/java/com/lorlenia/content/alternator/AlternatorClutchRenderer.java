/*
 * Draws the clutch's moving parts each frame. An input-shaft model turns with the kinetic network
 * through Create's rotating-buffer helper. When the block entity carries a rotor behaviour, a
 * second shaft model on the opposite face turns to the rotor's own angle. Both share one vertex
 * consumer and the same light, so the two halves can be seen spinning at different speeds while
 * the clutch slips.
 */
package com.lorlenia.content.alternator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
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
 * Renders the clutch's input shaft turning with the kinetic network and, when the
 * block is part of a rotor, the opposite shaft turning with the rotor.
 */
public class AlternatorClutchRenderer extends SafeBlockEntityRenderer<AlternatorClutchBlockEntity> {
    /**
     * The provider context is not needed; all models come from the shared cached buffers at render
     * time.
     */
    public AlternatorClutchRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    protected void renderSafe(AlternatorClutchBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.m_58900_();
        // The state can belong to another block for a frame, and reading FACING from a state
        // without that property would throw, so nothing is drawn then.
        if (!(state.m_60734_() instanceof AlternatorClutchBlock))
            return;

        Direction facing = state.m_61143_(AlternatorClutchBlock.FACING);
        Direction.Axis axis = facing.m_122434_();
        VertexConsumer vb = buffer.m_6299_(RenderType.m_110451_());

        // Input shaft, rotated with the kinetic network.
        SuperByteBuffer inputShaft = CachedBuffers.partialFacing(ModdedPartialModels.SHAFT_BIT, state, facing);
        // The helper rotates the buffer by the block entity's kinetic speed about the clutch's
        // axis.
        KineticBlockEntityRenderer.renderRotatingBuffer(be, inputShaft, ms, vb, light);

        // Rotor shaft, only while a rotor behaviour is present.
        if (be.getBehaviour(RotorBehaviour.TYPE) == null)
            return;

        // Uses the opposite facing so this shaft sits on the other side of the plates from the
        // input shaft.
        SuperByteBuffer rotorShaft = CachedBuffers.partialFacing(ModdedPartialModels.CLUTCH_SHAFT, state, facing.m_122424_());
        rotorShaft.light(light);
        // The rotation axis is always the positive direction of the facing's axis, so a given
        // rotor angle turns the same way whichever end the clutch faces.
        rotorShaft.rotateCentered(RotorRenderer.getRotorAngle(be, partialTicks), Direction.m_122390_(Direction.AxisDirection.POSITIVE, axis));
        rotorShaft.renderInto(ms, vb);
    }
}
