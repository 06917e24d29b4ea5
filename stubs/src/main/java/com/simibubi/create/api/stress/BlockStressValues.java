// Stand-in for Create's com.simibubi.create.api.stress.BlockStressValues: the stress impact and capacity of each kinetic block.
package com.simibubi.create.api.stress;

import java.util.function.DoubleSupplier;

import com.simibubi.create.api.registry.SimpleRegistry;

import net.minecraft.world.level.block.Block;

public final class BlockStressValues {
    /** Stress a block puts on its network per RPM. */
    public static final SimpleRegistry<Block, DoubleSupplier> IMPACTS = SimpleRegistry.create();
    /** Stress a generating block adds to its network per RPM. */
    public static final SimpleRegistry<Block, DoubleSupplier> CAPACITIES = SimpleRegistry.create();

    private BlockStressValues() {}

    public static double getImpact(Block block) {
        DoubleSupplier s = IMPACTS.get(block);
        return s == null ? 0 : s.getAsDouble();
    }

    public static double getCapacity(Block block) {
        DoubleSupplier s = CAPACITIES.get(block);
        return s == null ? 0 : s.getAsDouble();
    }
}
