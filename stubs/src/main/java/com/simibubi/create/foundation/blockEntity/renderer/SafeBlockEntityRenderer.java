// Stand-in for Create's com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer: a renderer that skips block entities whose block has gone.
package com.simibubi.create.foundation.blockEntity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class SafeBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    @Override
    public final void m_6922_(T be, float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int light, int overlay) {
        if (isInvalid(be)) return;
        renderSafe(be, partialTicks, ms, bufferSource, light, overlay);
    }

    protected abstract void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int light, int overlay);

    /** A block entity without a level, or whose position no longer holds its block, is not drawn. */
    public boolean isInvalid(T be) {
        // Create's checks only for a missing level or an air state; this stub also compares the
        // level's block.
        return !be.m_58898_() || be.m_58900_().m_60734_() != be.m_58904_().m_8055_(be.m_58899_()).m_60734_();
    }
}
