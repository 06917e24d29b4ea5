// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.BakedModel (with Forge's model-data extensions): a baked block model that hands out quads per side.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    /** The quads on a side (null: the unculled ones). */
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand);

    /** Forge: the quads on a side with model data and render type; by default the plain quads. */
    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData extraData,
            RenderType renderType) {
        return m_213637_(state, side, rand);
    }

    /** Forge: the model data for a block in the world; by default the block entity's data unchanged. */
    default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
        return modelData;
    }
}
