// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FlowingFluid: a fluid with source and flowing forms.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    /** getSource(falling): the source state of this fluid. */
    public FluidState m_76068_(boolean falling) {
        // falling is ignored; Minecraft sets it on the state.
        return m_76145_();
    }
}
