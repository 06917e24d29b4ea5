/*
 * Three-phase alternator block. It declares four wire terminals and a full shape for every state,
 * and reports Y as its rotation axis, accepting a shaft only on faces whose m_122434_ is Y.
 * AlternatorBlockEntity builds the circuit and turns the kinetic speed into three phase sources.
 */
package com.lorlenia.content.ac;

import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;
import org.patryk3211.powergrid.kinetics.base.ElectricKineticBlock;

/**
 * Three-phase AC alternator block driven by a shaft along the Y axis. It
 * exposes terminals for phases A, B and C plus a neutral terminal.
 */
public class AlternatorBlock extends ElectricKineticBlock implements IBE<AlternatorBlockEntity> {

    /**
     * AlternatorBlockEntity sets four terminals and uses terminals 0 to 2 as the phase lines and
     * terminal 3 as the neutral, matching the labels on these entries.
     */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[] {
            // Phase A (left)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 1, 10, 0, 4, 13, 2),
            // Phase B (center)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 10, 0, 10, 13, 2),
            // Phase C (right)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 12, 10, 0, 15, 13, 2),
            // Neutral (bottom)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 3, 0, 10, 6, 2),
    };

    public AlternatorBlock(BlockBehaviour.Properties properties) {
        super(properties);

        // Every state gets the same four terminals and a full block shape.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> TERMINALS)
                .withShapeMapper(state -> Shapes.m_83144_())
                .build());
    }

    /**
     * Returns Y for every state, just as the terminal layout above ignores the state.
     */
    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    /**
     * Consistent with getRotationAxis: this is true only for a face whose m_122434_ equals Axis.Y
     * and false for any other face.
     */
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.m_122434_() == Direction.Axis.Y;
    }

    @Override
    public Class<AlternatorBlockEntity> getBlockEntityClass() {
        return AlternatorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AlternatorBlockEntity> getBlockEntityType() {
        return PPGContent.AC_ALTERNATOR.get();
    }
}
