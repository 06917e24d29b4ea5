package com.lorlenia.content.rubber;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Vanilla-style sapling grower for the rubber tree, growing the
 * {@code lorlenia:rubber_tree} configured feature.
 */
public final class RubberTreeGrower {
    /**
     * Constants holder only; not instantiable.
     */
    private RubberTreeGrower() {
    }

    /**
     * The configured feature is looked up by this key when the sapling grows.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> RUBBER_TREE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE,
                    ResourceLocation.fromNamespaceAndPath("lorlenia", "rubber_tree"));

    /**
     * Only the normal tree slot is filled. There is no mega (2x2) variant and no flowers variant,
     * so every sapling grows this one feature.
     */
    public static final TreeGrower GROWER =
            new TreeGrower("lorlenia:rubber", Optional.empty(),
                    Optional.of(RUBBER_TREE), Optional.empty());
}
