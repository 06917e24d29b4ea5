// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid: a fluid type.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public abstract class Fluid {
    private FluidState defaultState;

    /** defaultFluidState */
    public final FluidState m_76145_() {
        if (defaultState == null) defaultState = new FluidState(this, true);
        return defaultState;
    }

    /** getTickDelay */
    public int m_6718_(LevelReader level) {
        return 5;
    }

}
