// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockRenderDispatcher: draws a block state's baked model into its render layer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(BlockModelShaper blockModelShaper) {
        this.blockModelShaper = blockModelShaper;
    }

    /** Draws one block state at the pose, white, into the state's render layer. */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BakedModel model = blockModelShaper.getBlockModel(state);
        RenderType type = ItemBlockRenderTypes.getChunkRenderType(state);
        // Always white, ignoring render shape; the game tints and checks shape.
        modelRenderer.renderModel(pose.m_85850_(), buffers.m_6299_(type), state, model, 1f, 1f, 1f, light, overlay,
                ModelData.EMPTY, type);
    }

    /** The model renderer. */
    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}
