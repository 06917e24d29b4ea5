/*
 * Draws a breaker shaft as a column of SHAFT_SEGMENT models from the bottom block up to the
 * breaker, relative to the entity's position, then caps it with a short segment.
 */
package com.lorlenia.content.breaker;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BreakerShaftRenderer extends EntityRenderer<BreakerShaftEntity> {

    public BreakerShaftRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(BreakerShaftEntity entity, float yaw, float partialTick, PoseStack ps,
                        MultiBufferSource buffer, int light) {
        if (BreakerModels.SHAFT_SEGMENT.get() == null) {
            return;
        }
        BlockPos top = entity.getTop();
        BlockPos bottom = entity.getBottom();
        // Only the vertical difference is used, so any horizontal offset between the ends is
        // ignored; a top at y 64 and a bottom at y 60 give four full segments.
        int span = top.m_123342_() - bottom.m_123342_();
        if (span <= 0) {
            return;
        }

        // One full segment per block between the bottom block and the breaker.
        BlockState ctxState = Blocks.f_50016_.m_49966_();
        VertexConsumer solid = buffer.m_6299_(RenderType.m_110451_());
        for (int i = 0; i < span; i++) {
            ps.m_85836_();
            // Shifting by half a block moves the model's corner to the block corner, because the
            // entity origin is the bottom block's centre.
            ps.m_85837_(-0.5, i, -0.5);
            CachedBuffers.partial(BreakerModels.SHAFT_SEGMENT, ctxState)
                .light(light)
                .renderInto(ps, solid);
            ps.m_85849_();
        }
        // Short 2 px segment at the base of the breaker block.
        ps.m_85836_();
        ps.m_85837_(-0.5, span, -0.5);
        ps.m_85841_(1f, 2f / 16f, 1f);
        CachedBuffers.partial(BreakerModels.SHAFT_SEGMENT, ctxState).light(light).renderInto(ps, solid);
        ps.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(BreakerShaftEntity entity) {
        // Shaft geometry uses the block atlas.
        return InventoryMenu.f_39692_;
    }
}
