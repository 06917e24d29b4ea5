// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.grower.AbstractTreeGrower: names the configured feature a sapling grows, and grows it.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public abstract class AbstractTreeGrower {
    /** getConfiguredFeature */
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean flowers);

    /**
     * growTree: looks the feature up in the level's registries, takes the sapling away and places
     * the feature; puts the sapling back when the feature does not fit.
     */
    public boolean growTree(ServerLevel level, BlockPos pos, BlockState sapling, RandomSource random) {
        // Always false here; the game passes whether flowers are near the sapling.
        ResourceKey<ConfiguredFeature<?, ?>> key = m_213888_(random, false);
        if (key == null) return false;
        ConfiguredFeature<?, ?> feature = level.m_9598_().m_175515_(Registries.f_256911_).m_6246_(key);
        if (feature == null) return false;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 4);
        if (feature.place(level, random, pos)) return true;
        level.m_7731_(pos, sapling, 4);
        return false;
    }
}
