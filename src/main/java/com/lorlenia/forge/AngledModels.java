/*
 * During model baking, each of our blocks that carries the ANGLED property is scanned, and the
 * baked model of every angled state is replaced by a Turned wrapper around the model of the same
 * state with ANGLED false, turned 45° about the facing axis. Turned then serves every quad through
 * the unsided query, transforming the base model's quads once per render type and caching the
 * list. The handler edits the event's model map in place, so it relies on running while
 * ModifyBakingResult is posted.
 */
package com.lorlenia.forge;

import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.lorlenia.LorleNia;
import com.lorlenia.content.girder.AngledMount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.QuadTransformers;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Gives every angled state of our {@link AngledMount} blocks the model of its
 * unangled twin, turned 45° about the block's facing axis.
 */
public final class AngledModels {
    private AngledModels() {
    }

    /**
     * Angled states whose twin has no baked model keep whatever model they had, and the debug
     * count covers only the states actually replaced.
     */
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ResourceLocation, BakedModel> models = event.getModels();
        int wrapped = 0;
        for (Block block : BuiltInRegistries.f_256975_) {
            // Only our own blocks that carry the shared `angled` state property.
            if (!"lorlenia".equals(BuiltInRegistries.f_256975_.m_7981_(block).m_135827_())
                    || !block.m_49965_().m_61092_().contains(AngledMount.ANGLED))
                continue;
            // Every state of the block is visited, but unangled ones are skipped, so only angled
            // variants get a new model.
            for (BlockState state : block.m_49965_().m_61056_()) {
                if (!state.m_61143_(AngledMount.ANGLED))
                    continue;
                // The base is read from an unangled key, which this loop never writes, so a Turned
                // model never wraps another Turned model.
                ModelResourceLocation twin = BlockModelShaper.m_110895_(state.m_61124_(AngledMount.ANGLED, false));
                BakedModel base = models.get(twin);
                if (base == null)
                    continue;
                models.put(BlockModelShaper.m_110895_(state), new Turned(base, turn(facingAxis(state))));
                wrapped++;
            }
        }
        LorleNia.LOGGER.debug("[{}] angled models: wrapped {} states", "lorlenia", wrapped);
    }

    /** The axis of the block's `facing` property, or Y if it has none. */
    private static Direction.Axis facingAxis(BlockState state) {
        // Only a DirectionProperty whose name equals facing counts; a block that names its
        // direction property differently, or has none, turns about Y.
        for (Property<?> property : state.m_61147_())
            if (property instanceof DirectionProperty facing && property.m_61708_().equals("facing"))
                return state.m_61143_(facing).m_122434_();
        return Direction.Axis.Y;
    }

    /** A 45° rotation about the given axis, centered on the block. */
    private static Transformation turn(Direction.Axis axis) {
        Axis rotation = switch (axis) {
            case X -> Axis.f_252529_;
            case Y -> Axis.f_252436_;
            case Z -> Axis.f_252403_;
        };
        // Moving the block centre to the origin, rotating, then moving it back makes the model
        // turn in place; a corner 0.707 from the centre across the turn plane ends up about 0.207
        // outside the unit block.
        Matrix4f m = new Matrix4f()
                .translation(.5f, .5f, .5f)
                .rotate(rotation.m_252977_(45))
                .translate(-.5f, -.5f, -.5f);
        return new Transformation(m);
    }

    /** Wraps a model and transforms all of its quads, cached per render type. */
    private static final class Turned extends BakedModelWrapper<BakedModel> {
        /** Cache key used when no render type is given. */
        private static final Object NO_RENDER_TYPE = new Object();

        /**
         * Built once from the given transformation and applied to every quad that goes into the
         * cache.
         */
        private final IQuadTransformer transformer;
        /**
         * Keyed by render type, or NO_RENDER_TYPE, and holding the whole transformed list; the
         * state, random source and model data of the first call for a key decide the quads for
         * every later call with that key.
         */
        private final Map<Object, List<BakedQuad>> cache = new ConcurrentHashMap<>();

        Turned(BakedModel originalModel, Transformation transformation) {
            super(originalModel);
            this.transformer = QuadTransformers.applying(transformation);
        }

        @Override
        public @NotNull List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side,
                @NotNull RandomSource rand) {
            // Passes empty model data and no render type, so this form shares the NO_RENDER_TYPE
            // cache entry.
            return getQuads(state, side, rand, ModelData.EMPTY, null);
        }

        @Override
        public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                @NotNull RandomSource rand, @NotNull ModelData extraData, @Nullable RenderType renderType) {
            // Turned faces no longer line up with block sides, so every quad is
            // returned unculled.
            if (side != null)
                return List.of();
            // ConcurrentHashMap.computeIfAbsent runs the builder at most once per key, even when
            // several callers ask at the same time.
            return cache.computeIfAbsent(renderType == null ? NO_RENDER_TYPE : renderType, type -> {
                List<BakedQuad> turned = new ArrayList<>();
                // All six sided lists and the unsided list are merged into one, so faces the base
                // model would cull against neighbours are always drawn.
                for (Direction direction : Direction.values())
                    for (BakedQuad quad : originalModel.getQuads(state, direction, rand, extraData, renderType))
                        turned.add(transformer.process(quad));
                for (BakedQuad quad : originalModel.getQuads(state, null, rand, extraData, renderType))
                    turned.add(transformer.process(quad));
                return turned;
            });
        }
    }
}
