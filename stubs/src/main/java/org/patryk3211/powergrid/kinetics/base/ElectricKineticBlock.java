// Stand-in for org.patryk3211.powergrid.kinetics.base.ElectricKineticBlock: a Create kinetic block that also has electric terminals (from a BlockStateTerminalCollection).
package org.patryk3211.powergrid.kinetics.base;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.base.ITerminalPlacement;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

public abstract class ElectricKineticBlock extends KineticBlock implements IElectric {
    @Nullable
    private BlockStateTerminalCollection terminals;

    public ElectricKineticBlock(Properties properties) {
        super(properties);
    }

    protected void setTerminalCollection(BlockStateTerminalCollection terminals) {
        this.terminals = terminals;
    }

    @Override
    public int terminalCount() {
        return terminals == null ? 0 : terminals.count();
    }

    @Override
    @Nullable
    public ITerminalPlacement terminal(BlockState state, int index) {
        return terminals == null ? null : terminals.get(state, index);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (terminals != null && terminals.hasShapes())
            return terminals.getShape(state);
        return super.m_5940_(state, level, pos, context);
    }
}
