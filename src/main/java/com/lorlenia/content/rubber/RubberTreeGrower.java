/*
 * Gives sapling growth one fixed configured-feature key, so each growth attempt places the same
 * tree no matter the random source or nearby flowers.
 */
package com.lorlenia.content.rubber;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Vanilla-style sapling grower for the rubber tree, growing the
 * {@code lorlenia:rubber_tree} configured feature.
 */
public final class RubberTreeGrower extends AbstractTreeGrower {
    /**
     * The key is built once, in the configured-feature registry, and is shared by every grower
     * call.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> RUBBER_TREE =
            ResourceKey.m_135785_(Registries.f_256911_,
                    new ResourceLocation("lorlenia", "rubber_tree"));

    @Override
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        // Both arguments are ignored, so the result never varies.
        return RUBBER_TREE;
    }
}
