/*
 * Replaces, at model baking, the model of each angled block state in the lorlenia namespace with
 * the model of its non-angled twin, turned 45 degrees about the block centre. onModifyBakingResult
 * scans the block registry and finds each twin by setting ANGLED to false on the same state. It
 * takes the turn axis from a facing property and stores a Turned wrapper under the angled state's
 * key. Turned transforms the twin's quads on demand, returns all of them unculled, and keeps one
 * transformed list per render type.
 */
package com.lorlenia.neoforge;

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
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.IQuadTransformer;
import net.neoforged.neoforge.client.model.QuadTransformers;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Bake-time wrapper that gives every {@link AngledMount#ANGLED} state of this mod's
 * blocks the model of its non-angled twin, turned 45&deg; about the block centre
 * around the state's facing axis.
 */
public final class AngledModels {
    private AngledModels() {
    }

    /**
     * Runs over the full baked model map, so it must see the non-angled models already baked. The
     * wrap count is only logged.
     */
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        int wrapped = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            // Blocks outside the lorlenia namespace, or without the ANGLED property, are skipped
            // before any of their states are visited.
            if (!"lorlenia".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace())
                    || !block.getStateDefinition().getProperties().contains(AngledMount.ANGLED)) {
                continue;
            }
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                if (!state.getValue(AngledMount.ANGLED)) {
                    continue;
                }
                // the non-angled twin, keyed by the same properties minus the angle.
                ModelResourceLocation twin = BlockModelShaper.stateToModelLocation(state.setValue(AngledMount.ANGLED, false));
                BakedModel base = models.get(twin);
                // If the twin has no baked model, the angled state keeps its own entry and is not
                // wrapped around null.
                if (base == null) {
                    continue;
                }
                // The wrapper goes under the angled state's own key, so the non-angled entry stays
                // as it was. Each angled state gets its own Turned instance and its own cache.
                models.put(BlockModelShaper.stateToModelLocation(state), new Turned(base, turn(facingAxis(state))));
                wrapped++;
            }
        }
        LorleNia.LOGGER.debug("[{}] angled models: wrapped {} states", "lorlenia", wrapped);
    }

    /**
     * Returns the axis of the first DirectionProperty named facing, so NORTH or SOUTH give Z.
     * States without such a property turn around Y.
     */
    private static Direction.Axis facingAxis(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (property instanceof DirectionProperty facing && property.getName().equals("facing")) {
                return state.getValue(facing).getAxis();
            }
        }
        return Direction.Axis.Y;
    }

    /** The 45&deg; turn about the block centre around the given axis. */
    private static Transformation turn(Direction.Axis axis) {
        Axis rotation = switch (axis) {
            case X -> Axis.XP;
            case Y -> Axis.YP;
            case Z -> Axis.ZP;
        };
        // Applied to a point from right to left: shift the centre to the origin, rotate, then
        // shift back, so the block centre stays fixed. About Y, the face centre (1, 0.5, 0.5) ends
        // about 0.354 off the centre on both x and z.
        Matrix4f matrix = new Matrix4f().translation(0.5f, 0.5f, 0.5f)
                .rotate(rotation.rotationDegrees(45f)).translate(-0.5f, -0.5f, -0.5f);
        return new Transformation(matrix);
    }

    /**
     * A model forwarding every query to {@code base} with {@code turn} applied
     * per quad. Transformed quads are cached per render type.
     */
    private static final class Turned extends BakedModelWrapper<BakedModel> {
        /** Sentinel for {@code getQuads} without a render type, so it can key the cache. */
        private static final Object NO_RENDER_TYPE = new Object();

        /**
         * Built once from the turn and applied to each quad as it enters the cache.
         */
        private final IQuadTransformer transformer;
        /**
         * Keyed only by render type or NO_RENDER_TYPE, so the first list computed for a key is
         * returned to later calls whatever their state, random source or model data.
         */
        private final Map<Object, List<BakedQuad>> cache = new ConcurrentHashMap<>();

        Turned(BakedModel base, Transformation turn) {
            super(base);
            this.transformer = QuadTransformers.applying(turn);
        }

        @Override
        public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                                                 @NotNull RandomSource rand) {
            // Forwards with empty model data and no render type, so these calls share the
            // NO_RENDER_TYPE cache entry.
            return getQuads(state, side, rand, ModelData.EMPTY, null);
        }

        @Override
        public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                                                 @NotNull RandomSource rand, @NotNull ModelData extraData,
                                                 @Nullable RenderType renderType) {
            // turned quads no longer line up with their cull faces, so all of them are returned unculled.
            if (side != null) {
                return List.of();
            }
            // ConcurrentHashMap rejects null keys, so the sentinel stands in for a null render
            // type.
            return cache.computeIfAbsent(renderType == null ? NO_RENDER_TYPE : renderType, key -> {
                List<BakedQuad> out = new ArrayList<>();
                // Quads from every cull face are gathered first, in Direction order, then the
                // unculled ones, and each passes through the transformer.
                for (Direction face : Direction.values()) {
                    for (BakedQuad quad : originalModel.getQuads(state, face, rand, extraData, renderType)) {
                        out.add(transformer.process(quad));
                    }
                }
                for (BakedQuad quad : originalModel.getQuads(state, null, rand, extraData, renderType)) {
                    out.add(transformer.process(quad));
                }
                return out;
            });
        }
    }
}
