// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: the fluid at a position.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;
    private final boolean source;

    public FluidState(Fluid fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    /** getType */
    public Fluid m_76152_() {
        return fluid;
    }

    /** createLegacyBlock: the block that holds this fluid, or air. */
    public net.minecraft.world.level.block.state.BlockState m_76188_() {
        return fluid.m_5804_(this);
    }

}
