/*
 * Angled girder states with POLE set get a wrapper that retextures the pole. getModelData looks at
 * the blocks directly above and below and packs the result into an index from 0 to 3 stored in the
 * model data. getQuads reads that index back and moves the UVs of each pole-sprite quad onto the
 * matching connected texture. Index 0 leaves the base quads as they are.
 */
package com.lorlenia.forge;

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
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connected texture for the angled girder pole: quads using the girder pole
 * sprite are shifted to the connected variant chosen by whether poles sit
 * directly above and below.
 */
public final class ConnectedPoleModel extends BakedModelWrapper<BakedModel> {
    /**
     * Carries the neighbour index from getModelData to getQuads; it is absent when quads are
     * requested with data that did not come through getModelData.
     */
    private static final ModelProperty<Integer> INDEX = new ModelProperty<>();

    // Vertex layout: ints per vertex and the offsets of the U and V coordinates.
    private static final int STRIDE = 8;
    /**
     * Eight ints per vertex with U and V at offsets 4 and 5 match the block vertex format:
     * position (3), colour (1), UV (2), lightmap (1), normal (1).
     */
    private static final int U = 4, V = 5;

    private ConnectedPoleModel(BakedModel template) {
        super(template);
    }

    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ResourceLocation, BakedModel> models = event.getModels();
        // Unless the lookup yields an AngledGirderBlock, the handler returns and nothing is
        // wrapped.
        Block block = BuiltInRegistries.f_256975_.m_7745_(
                new ResourceLocation("lorlenia", "angled_girder"));
        if (!(block instanceof AngledGirderBlock))
            return;
        for (BlockState state : block.m_49965_().m_61056_()) {
            if (!state.m_61143_(AngledGirderBlock.POLE))
                continue;
            ModelResourceLocation variant = BlockModelShaper.m_110895_(state);
            BakedModel template = models.get(variant);
            if (template != null)
                models.put(variant, new ConnectedPoleModel(template));
        }
    }

    /**
     * Only another angled girder with POLE set counts as a connecting neighbour.
     */
    private static boolean pole(BlockAndTintGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_() instanceof AngledGirderBlock && state.m_61143_(AngledGirderBlock.POLE);
    }

    @Override
    public @NotNull ModelData getModelData(@NotNull BlockAndTintGetter level, @NotNull BlockPos pos,
            @NotNull BlockState state, @NotNull ModelData tileData) {
        // Bit 0: pole above, bit 1: pole below.
        int index = (pole(level, pos.m_7494_()) ? 1 : 0) + (pole(level, pos.m_7495_()) ? 2 : 0);
        // The wrapped model's own data is kept and the index is added to it; for example, a pole
        // above only gives 1, below only gives 2, and both give 3.
        return super.getModelData(level, pos, state, tileData)
                .derive().with(INDEX, index).build();
    }

    @Override
    public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
            @NotNull RandomSource rand, @NotNull ModelData extraData, @Nullable RenderType renderType) {
        List<BakedQuad> quads = super.getQuads(state, side, rand, extraData, renderType);
        Integer index = extraData.get(INDEX);
        // With no index, index 0 or no quads, the base list is returned as is and nothing is
        // allocated.
        if (index == null || index == 0 || quads.isEmpty())
            return quads;
        CTSpriteShiftEntry shift = AllSpriteShifts.GIRDER_POLE;
        // Quads are matched by sprite identity, so only faces textured with the shift's original
        // sprite are moved.
        TextureAtlasSprite from = shift.getOriginal();
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad quad : quads) {
            // Only quads using the pole sprite are shifted.
            if (quad.m_173410_() != from) {
                out.add(quad);
                continue;
            }
            // Cloned because the vertex array belongs to the base quad, which other queries still
            // return; writing in place would shift it again on each call.
            int[] data = quad.m_111303_().clone();
            // Each vertex's U and V are read from raw int bits, mapped into the target sprite for
            // this index, and written back as raw bits.
            for (int v = 0; v < data.length / STRIDE; ++v) {
                int i = v * STRIDE;
                float bu = Float.intBitsToFloat(data[i + U]);
                float bv = Float.intBitsToFloat(data[i + V]);
                data[i + U] = Float.floatToRawIntBits(shift.getTargetU(bu, index));
                data[i + V] = Float.floatToRawIntBits(shift.getTargetV(bv, index));
            }
            // The new quad keeps the original's other attributes and ambient occlusion flag but
            // names the target sprite.
            out.add(new BakedQuad(data, quad.m_111305_(), quad.m_111306_(),
                    shift.getTarget(), quad.m_111307_(), quad.hasAmbientOcclusion()));
        }
        return out;
    }
}
