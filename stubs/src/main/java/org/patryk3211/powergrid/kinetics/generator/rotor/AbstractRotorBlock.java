// Stand-in for org.patryk3211.powergrid.kinetics.generator.rotor.AbstractRotorBlock: a rotor block, and the helpers that find rotor parts joined on either side along an axis.
package org.patryk3211.powergrid.kinetics.generator.rotor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart;

public abstract class AbstractRotorBlock extends Block implements IRotorAssemblyPart {
    public AbstractRotorBlock(Properties properties) {
        super(properties);
    }

    /** Whether a rotor part on the positive side of {@code axis} joins toward {@code pos}. */
    public static boolean hasPositive(BlockGetter world, BlockPos pos, Direction.Axis axis) {
        return joins(world, pos, Direction.m_122390_(Direction.AxisDirection.POSITIVE, axis));
    }

    /** Whether a rotor part on the negative side of {@code axis} joins toward {@code pos}. */
    public static boolean hasNegative(BlockGetter world, BlockPos pos, Direction.Axis axis) {
        return joins(world, pos, Direction.m_122390_(Direction.AxisDirection.NEGATIVE, axis));
    }

    private static boolean joins(BlockGetter world, BlockPos pos, Direction side) {
        BlockState neighbour = world.m_8055_(pos.m_121945_(side));
        return neighbour.m_60734_() instanceof IRotorAssemblyPart part && part.canConnect(neighbour, side.m_122424_());
    }
}
