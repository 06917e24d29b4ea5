/*
 * Turns the block entity's synced slip and phase difference into an arrow rotation each frame.
 * Rendering stops early unless the block is a synchroscope and the arrow model is present. While
 * the entity is active and slip exceeds the peg threshold, the arrow holds a fixed side angle plus
 * a sinusoidal wobble. Otherwise it shows the phase, extrapolated within the tick by the slip.
 */
package com.lorlenia.content.ac;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rotates the synchroscope arrow to the phase difference between the two lines. When the slip
 * is too fast to follow, the arrow pegs to one side and shakes, faster and wider the larger
 * the overflow.
 */
public class SynchroscopeRenderer implements BlockEntityRenderer<SynchroscopeBlockEntity> {

    private static final double PEG_SLIP_HZ = 0.4;
    // slip in rad/s above which the arrow pegs
    private static final double PEG_SLIP = 2.0 * Math.PI * PEG_SLIP_HZ;
    private static final double PEG_ANGLE_DEG = 35.0;

    public SynchroscopeRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(SynchroscopeBlockEntity be, float partialTick, PoseStack ps,
                       MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof SynchroscopeBlock)) {
            return;
        }
        if (PPGPartialModels.SYNCHROSCOPE_ARROW.get() == null) {
            return;
        }

        Direction facing = state.m_61143_(SynchroscopeBlock.FACING);
        double slip = be.getSlip();
        // Pegging needs the active flag, since slip only means something while the status is OK.
        boolean pegged = be.isActive() && Math.abs(slip) > PEG_SLIP;

        double angleDeg;
        if (pegged) {
            Level lvl = be.m_58904_();
            // Seconds of game time, with 0.05 s per tick; wrapping every 100000 ticks keeps t
            // below 5000 s.
            double t = (((lvl == null ? 0L : lvl.m_46467_()) % 100_000L) + partialTick) * 0.05;
            // Overflow is 0 at the threshold and capped at 1 from twice the threshold; at 1.5
            // times the threshold it is 0.5, giving a 3 Hz buzz of ±6.5 degrees.
            double over = Math.min(1.0, Math.abs(slip) / PEG_SLIP - 1.0);
            double buzzHz = 2.0 + 2.0 * over;
            double wobble = (4.0 + 5.0 * over) * Math.sin(2.0 * Math.PI * buzzHz * t);
            // The sign of the slip picks the side the arrow pegs to.
            angleDeg = Math.signum(slip) * PEG_ANGLE_DEG + wobble;
        } else {
            double phase = be.getPhaseDiff();
            // Advances the phase by slip over the elapsed part of the tick; 1 rad/s at partialTick
            // 0.5 adds 0.025 rad.
            double whirlRad = slip * partialTick * 0.05;
            angleDeg = Math.toDegrees(phase + whirlRad);
        }

        SuperByteBuffer arrow = CachedBuffers.partialFacing(PPGPartialModels.SYNCHROSCOPE_ARROW, state, facing.m_122424_());
        arrow.light(light)
                .rotateCentered((float) Math.toRadians(angleDeg), facing)
                .renderInto(ps, buffer.m_6299_(RenderType.m_110463_()));
    }
}
