/*
 * Draws a machine's moving parts, each a partial model spun by the block's kinetic angle around
 * its own pivot. The facing supplies the shaft axis for the angle, a sign that sets the spin
 * direction, and a yaw that turns each part toward the block's facing. The part list is given to
 * the constructor, for example one of the lists in PPGMachinePartials.
 */
package com.lorlenia.content.machine;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.List;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class PPGMachineRenderer<T extends PPGProcessingMachineBlockEntity> extends SafeBlockEntityRenderer<T> {

    /**
     * Pivots are in pixels, where 16 spans a block. The ratio scales the shaft angle, so a ratio
     * of -1 turns the part the other way at the same speed.
     */
    public record Part(PartialModel model, float pivotX, float pivotY, float ratio) {
    }

    private final List<Part> parts;

    public PPGMachineRenderer(BlockEntityRendererProvider.Context context, List<Part> parts) {
        this.parts = parts;
    }

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer,
            int light, int overlay) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof PPGMachineBlock<?>)) {
            // Returning here means HORIZONTAL_FACING is read only from states of a
            // PPGMachineBlock.
            return;
        }
        Direction facing = state.m_61143_(HorizontalKineticBlock.HORIZONTAL_FACING);
        Direction.Axis axis = facing.m_122434_();
        // The sign depends on the axis direction of the facing's m_122424_, so facings on the same
        // axis spin their parts in opposite senses.
        float sign = facing.m_122424_()
                .m_122421_() == Direction.AxisDirection.POSITIVE ? 1 : -1;
        float angle = KineticBlockEntityRenderer.getAngleForBe(be, be.m_58899_(), axis) * sign;
        // For example, EAST gives 90, which becomes -π/2 radians.
        float yaw = (float) Math.toRadians(-yRot(facing));

        VertexConsumer solid = buffer.m_6299_(RenderType.m_110457_());

        for (Part part : parts) {
            SuperByteBuffer model = CachedBuffers.partial(part.model(), state);
            // The yaw is applied first, so each part spins about the SOUTH axis through its pivot
            // in model space before it is turned to the facing. For example, a pivotY of 12.25
            // moves 0.765625 blocks up, rotates, and moves back down.
            model.rotateCentered(yaw, Direction.UP)
                    .translate(part.pivotX() / 16f, part.pivotY() / 16f, 0)
                    .rotate(angle * part.ratio(), Direction.SOUTH)
                    .translate(-part.pivotX() / 16f, -part.pivotY() / 16f, 0)
                    .light(light)
                    .renderInto(ms, solid);
        }
    }

    private static int yRot(Direction facing) {
        // NORTH, and any value not listed here, gives 0.
        return switch (facing) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
