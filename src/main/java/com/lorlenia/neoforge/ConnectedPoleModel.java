/*
 * Wraps the baked models of angled girder states that carry a pole, so that the pole texture
 * connects to poles directly above and below. getModelData computes a neighbour index from 0 to 3
 * for each position and stores it in the model data. getQuads reads the index back and moves the
 * UVs of every quad drawn with the unshifted pole sprite into the matching region of the
 * GIRDER_POLE sprite shift. Other quads are left as they are.
 */
package com.lorlenia.neoforge;

import com.lorlenia.content.girder.AngledGirderBlock;
import com.simibubi.create.AllSpriteShifts;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks the girder pole texture's connected-texture variant from the pole
 * neighbours above and below, remapping the UVs of quads that use the
 * unshifted pole sprite to the shifted region.
 */
public final class ConnectedPoleModel extends BakedModelWrapper<BakedModel> {
    /**
     * Carries the neighbour index from getModelData to getQuads.
     */
    private static final ModelProperty<Integer> INDEX = new ModelProperty<>();
    // ints per vertex, and the offsets of the u and v texture coordinates within one
    private static final int STRIDE = 8;
    private static final int U = 4;
    private static final int V = 5;

    private ConnectedPoleModel(BakedModel base) {
        super(base);
    }

    /**
     * If the angled_girder id resolves to anything other than an AngledGirderBlock, nothing is
     * wrapped. Otherwise only states with POLE set whose model exists are replaced.
     */
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        Block girder = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("lorlenia", "angled_girder"));
        if (!(girder instanceof AngledGirderBlock)) {
            return;
        }
        for (BlockState state : girder.getStateDefinition().getPossibleStates()) {
            if (!state.getValue(AngledGirderBlock.POLE)) {
                continue;
            }
            ModelResourceLocation id = BlockModelShaper.stateToModelLocation(state);
            BakedModel base = models.get(id);
            if (base != null) {
                models.put(id, new ConnectedPoleModel(base));
            }
        }
    }

    /**
     * True only for an angled girder whose POLE is set. Other blocks, and girders without a pole,
     * do not connect.
     */
    private static boolean pole(BlockAndTintGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof AngledGirderBlock && state.getValue(AngledGirderBlock.POLE);
    }

    @Override
    public @NotNull ModelData getModelData(@NotNull BlockAndTintGetter level, @NotNull BlockPos pos,
                                           @NotNull BlockState state, @NotNull ModelData modelData) {
        // bit0 = pole above, bit1 = pole below
        int index = (pole(level, pos.above()) ? 1 : 0) + (pole(level, pos.below()) ? 2 : 0);
        // Keeps whatever data the base model supplies and adds INDEX on top. For example, a pole
        // only below gives 2, and poles above and below give 3.
        return super.getModelData(level, pos, state, modelData).derive().with(INDEX, index).build();
    }

    @Override
    public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                                             @NotNull RandomSource rand, @NotNull ModelData extraData,
                                             @Nullable RenderType renderType) {
        List<BakedQuad> quads = super.getQuads(state, side, rand, extraData, renderType);
        Integer index = extraData.get(INDEX);
        // INDEX is missing when the data did not come through getModelData. In that case, or at
        // index 0 (no pole neighbours), the base quads are returned unchanged without a copy.
        if (index == null || index == 0 || quads.isEmpty()) {
            return quads;
        }
        CTSpriteShiftEntry shift = AllSpriteShifts.GIRDER_POLE;
        TextureAtlasSprite original = shift.getOriginal();
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad quad : quads) {
            // Sprites are compared by reference. Only quads using the unshifted pole sprite are
            // remapped, and the rest pass through.
            if (quad.getSprite() != original) {
                out.add(quad);
                continue;
            }
            // Edits go to a copy, so the base model's quad keeps its original UVs.
            int[] vertices = quad.getVertices().clone();
            // Each vertex spans STRIDE ints, and its UVs are stored as raw float bits. They are
            // decoded, mapped by the shift entry for this index, and encoded back.
            for (int v = 0; v < vertices.length / STRIDE; v++) {
                int at = v * STRIDE;
                vertices[at + U] = Float.floatToRawIntBits(shift.getTargetU(Float.intBitsToFloat(vertices[at + U]), index));
                vertices[at + V] = Float.floatToRawIntBits(shift.getTargetV(Float.intBitsToFloat(vertices[at + V]), index));
            }
            // The new quad points at the shift's target sprite and keeps the original tint, face,
            // shading and ambient occlusion flags.
            out.add(new BakedQuad(vertices, quad.getTintIndex(), quad.getDirection(), shift.getTarget(),
                    quad.isShade(), quad.hasAmbientOcclusion()));
        }
        return out;
    }
}
