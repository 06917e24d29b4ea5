// Stand-in for org.patryk3211.powergrid.electricity.base.IElectric: a block (or block entity) with electric terminals that wires attach to.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.wire.IWire;
import org.patryk3211.powergrid.electricity.wire.WireItem;

public interface IElectric {
    int terminalCount();

    /** The terminal at {@code index} for this state, or null for an empty slot. */
    @Nullable
    ITerminalPlacement terminal(BlockState state, int index);

    /** Whether a wire of this stack may be attached. */
    default boolean accepts(ItemStack wireStack) {
        return wireStack.m_41720_() instanceof IWire;
    }

    /** The index of the terminal a block-local point hits, or -1. */
    default int terminalIndexAt(BlockState state, Vec3 local) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < terminalCount(); i++) {
            ITerminalPlacement t = terminal(state, i);
            if (t == null || !t.contains(local))
                continue;
            double d = t.getOrigin().m_82557_(local);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** A wire item used on this block: picks the terminal hit and hands it to the wire item. */
    default InteractionResult onWire(BlockState state, UseOnContext context) {
        return WireItem.useOnTerminal(context.m_43725_(), context.m_43723_(), context.m_43722_(),
                context.m_8083_(), context.m_43720_());
    }

    /** The electric thing at a position: its block entity when that is IElectric, else its block. */
    @Nullable
    static IElectric getAt(Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof IElectric electric)
            return electric;
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof IElectric electric)
            return electric;
        return null;
    }
}
