/*
 * Draws a clamp as a small cube from a cached partial model, centred on the entity. Its edge is
 * the attached wire's thickness plus one pixel, read from the entity once the client has found
 * that wire, or 3 pixels until then. The textures come from the block atlas.
 */
package com.lorlenia.content.insulator;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ClampOnWireRenderer extends EntityRenderer<ClampOnWireEntity> {
    private static final float ONE_PX = 1f / 16f;

    private static final float FALLBACK_SIDE = 3 * ONE_PX;

    private static final BlockState NODE_STATE = Blocks.f_50075_.m_49966_();

    public ClampOnWireRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ClampOnWireEntity entity, float entityYaw, float partialTicks, PoseStack ms,
                        MultiBufferSource buffer, int light) {
        // Scale the node to the clamped wire's thickness plus 1px; use a fixed size while the
        // thickness is unknown.
        float thickness = entity.getWireThickness();
        // For example, a thickness of 2/16 gives a side of 3/16, the same size as the fallback.
        float side = thickness > 0 ? thickness + ONE_PX : FALLBACK_SIDE;
        ms.m_85836_();
        ms.m_85841_(side, side, side);
        // The translate runs after the scale, so it moves by half the scaled side and centres the
        // unit-cube model on the entity origin.
        ms.m_85837_(-0.5, -0.5, -0.5);

        // The model is drawn through the cached partial together with a plain block state, in the
        // solid render type, at the entity's light level.
        CachedBuffers.partial(PPGWirePartials.WIRE_CLAMP_NODE, NODE_STATE)
                .light(light)
                .renderInto(ms, buffer.m_6299_(RenderType.m_110451_()));

        ms.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, ms, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(ClampOnWireEntity entity) {
        return new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    }
}
