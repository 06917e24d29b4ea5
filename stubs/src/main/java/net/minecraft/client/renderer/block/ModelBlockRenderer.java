// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.ModelBlockRenderer: puts a baked model's quads into a vertex consumer through a pose.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    /** Renders every quad of the model (all sides and the unculled ones), tinted r,g,b. */
    public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float r,
            float g, float b, int light, int overlay) {
        renderModel(pose, consumer, state, model, r, g, b, light, overlay, ModelData.EMPTY, null);
    }

    /** The same with model data and render type. Returns the number of quads put. */
    public int renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float r,
            float g, float b, int light, int overlay, ModelData data, RenderType type) {
        // A fixed seed, so a model that picks quads at random picks the same ones every frame.
        RandomSource rand = RandomSource.m_216335_(42L);
        int count = 0;
        // Not reseeded to 42 for each side, unlike the game.
        for (Direction d : Direction.values())
            count += put(pose, consumer, model.getQuads(state, d, rand, data, type), r, g, b, light, overlay);
        count += put(pose, consumer, model.getQuads(state, null, rand, data, type), r, g, b, light, overlay);
        return count;
    }

    private static int put(PoseStack.Pose pose, VertexConsumer consumer, Iterable<BakedQuad> quads, float r, float g,
            float b, int light, int overlay) {
        int count = 0;
        for (BakedQuad quad : quads) {
            // Tints untinted quads too; the game leaves those white.
            consumer.putBulkData(pose, quad, r, g, b, light, overlay);
            count++;
        }
        return count;
    }
}
