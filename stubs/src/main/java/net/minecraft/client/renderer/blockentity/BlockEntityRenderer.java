// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: draws a block entity each frame.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** Draws the block entity (pose at the block's corner). */
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay);
}
