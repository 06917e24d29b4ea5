// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid: a fluid type.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private FluidState defaultState;

    /** defaultFluidState */
    public final FluidState m_76145_() {
        if (defaultState == null) defaultState = new FluidState(this, true);
        return defaultState;
    }

    /** createLegacyBlock: the block holding this fluid (water's for water, else air). */
    protected BlockState m_5804_(FluidState state) {
        // The state's level is dropped; Minecraft keeps it.
        return this == Fluids.f_76193_ ? Blocks.WATER.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** getTickDelay */
    public int m_6718_(LevelReader level) {
        return 5;
    }

}
