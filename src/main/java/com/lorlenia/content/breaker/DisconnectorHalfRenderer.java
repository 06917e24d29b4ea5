package com.lorlenia.content.breaker;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Half renderer. {@code plain} and {@code slotted} halves use separate partial models.
 *
 * <p>The model is turned to {@link DisconnectorGeometry#yaw} and the blade swings by
 * {@link DisconnectorGeometry#openAngle} about Y.
 */
public class DisconnectorHalfRenderer implements BlockEntityRenderer<DisconnectorHalfBlockEntity> {
    public DisconnectorHalfRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(DisconnectorHalfBlockEntity be, float pt, PoseStack ps, MultiBufferSource buf, int light, int overlay) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof DisconnectorHalfBlock b)) return;
        PartialModel model = BreakerModels.disconnectorHalf(b.tier(), b.isSlotted());
        // Skips drawing until the partial model is loaded instead of failing.
        if (model.get() == null) return; // model not loaded

        Direction facing = state.m_61143_(DisconnectorHalfBlock.FACING);
        // Eased progress times plus or minus 90 gives the current swing angle, which is 0 when
        // closed.
        float angle = be.getProgress(pt) * DisconnectorGeometry.openAngle(facing, b.isSlotted());

        ps.m_85836_();
        // Turn the model to its yaw about the block centre.
        ps.m_85837_(0.5, 0.5, 0.5);
        // The yaw is applied about the block centre so the model stays in its own block.
        ps.m_252781_(BlockModelRotation.m_119153_(0, DisconnectorGeometry.yaw(facing)).m_6189_().m_253244_());
        ps.m_85837_(-0.5, -0.5, -0.5);
        // Pivot values are in pixels and are divided by 16 to get block units. Translating out,
        // rotating, then translating back turns the blade about (8, 8.25), not the corner.
        if (angle != 0) {
            // Swing the blade about its pivot.
            ps.m_252880_(DisconnectorGeometry.PIVOT_X / 16f, 0f, DisconnectorGeometry.PIVOT_Z / 16f);
            ps.m_252781_(Axis.f_252436_.m_252977_(angle));
            ps.m_252880_(-DisconnectorGeometry.PIVOT_X / 16f, 0f, -DisconnectorGeometry.PIVOT_Z / 16f);
        }

        CachedBuffers.partial(model, state)
                .light(light)
                .renderInto(ps, buf.m_6299_(RenderType.m_110463_()));
        // Pops the pose pushed above so later renderers are not left with this transform.
        ps.m_85849_();
    }
}
