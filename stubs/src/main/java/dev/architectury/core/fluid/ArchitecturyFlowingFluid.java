// Stand-in for Architectury's dev.architectury.core.fluid.ArchitecturyFlowingFluid: a flowing fluid whose forms, block and bucket come from its attributes.
package dev.architectury.core.fluid;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public abstract class ArchitecturyFlowingFluid extends FlowingFluid {
    private final SimpleArchitecturyFluidAttributes attributes;

    protected ArchitecturyFlowingFluid(SimpleArchitecturyFluidAttributes attributes) {
        this.attributes = attributes;
    }

    public Item getBucket() { return attributes.getBucketItem(); }

    /** createLegacyBlock: the liquid block of the attributes. */
    @Override
    protected BlockState m_5804_(FluidState state) { return attributes.getBlock().m_49966_(); }

    public static class Source extends ArchitecturyFlowingFluid {
        public Source(SimpleArchitecturyFluidAttributes attributes) { super(attributes); }
    }

    public static class Flowing extends ArchitecturyFlowingFluid {
        public Flowing(SimpleArchitecturyFluidAttributes attributes) { super(attributes); }
    }
}
