/*
 * Declares the alternator's electric block, which shows the same four terminal boxes in every
 * block state. The circuit behind them is built by ThreePhaseAlternatorBlockEntity, which the two
 * IBE methods name as this block's entity class and registered type.
 */
package com.lorlenia.content.ac;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.shapes.Shapes;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Electrical view of the three-phase AC alternator: three line terminals and a neutral terminal.
 */
public class ThreePhaseAlternatorBlock extends ElectricBlock implements IBE<ThreePhaseAlternatorBlockEntity>, AnyWireDevice {

    /**
     * Order matters here: ThreePhaseAlternatorBlockEntity reads terminal indices 0 to 2 as the
     * three line nodes and index 3 as the shared neutral, which matches the order of these four
     * boxes.
     */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[] {
            // Phase A (Left)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 1, 14, 6, 4, 16, 10),
            // Phase B (Center)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 14, 6, 10, 16, 10),
            // Phase C (Right)
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 12, 14, 6, 15, 16, 10),
            // Neutral
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 14, 1, 10, 16, 4),
    };

    public ThreePhaseAlternatorBlock(Properties settings) {
        super(settings);
        // The lambda ignores its state argument, so the terminals sit in the same place whatever
        // the block state holds.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(s -> TERMINALS)
                .withShapeMapper(b -> Shapes.m_83040_()) // Empty shape
                .build());
    }

    @Override
    public Class<ThreePhaseAlternatorBlockEntity> getBlockEntityClass() {
        return ThreePhaseAlternatorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ThreePhaseAlternatorBlockEntity> getBlockEntityType() {
        return PPGContent.AC_3PHASE_ALTERNATOR.get();
    }
}
