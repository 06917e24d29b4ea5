// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderer: draws an entity each frame; the base draws nothing itself.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final Font font;
    /** Times the base render ran (the name-tag pass of the game). */
    private int renders;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    /** Draws the entity (pose at the entity's position). */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Only counts; the game may draw a name tag here.
        renders++;
    }

    /** The entity's texture. */
    public abstract ResourceLocation m_5478_(T entity);
}
