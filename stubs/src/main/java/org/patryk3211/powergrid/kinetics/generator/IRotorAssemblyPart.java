// Stand-in for org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart: a block that is part of a rotor assembly (its inertia, which sides join other parts).
package org.patryk3211.powergrid.kinetics.generator;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface IRotorAssemblyPart {
    /** Moment of inertia this part adds, kg·m². */
    float getInertia();

    /** Whether the part joins another part on side {@code dir}. */
    boolean canConnect(BlockState state, Direction dir);
}
