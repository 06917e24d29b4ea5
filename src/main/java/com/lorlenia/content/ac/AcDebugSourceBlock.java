/*
 * Block half of the debug AC source. It declares one wire terminal and an empty shape for every
 * block state, and names AcDebugSourceBlockEntity as its block entity, whose circuit drives that
 * terminal with a single-phase alternator and a resistive load.
 */
package com.lorlenia.content.ac;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Debug block backing {@link AcDebugSourceBlockEntity}, exposing a single
 * wire terminal (see {@link AnyWireDevice}).
 */
public class AcDebugSourceBlock extends ElectricBlock implements IBE<AcDebugSourceBlockEntity>, AnyWireDevice {

    /**
     * There is only one entry because AcDebugSourceBlockEntity sets a terminal count of one and
     * uses terminal 0 as the alternator's hot side.
     */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 14, 6, 10, 16, 10),
    };

    public AcDebugSourceBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // Every state returns the same terminal array, so changing the state never changes the
        // terminal layout.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> TERMINALS)
                .withShapeMapper(state -> Shapes.m_83040_()) // Empty shape.
                .build());
    }

    @Override
    public Class<AcDebugSourceBlockEntity> getBlockEntityClass() {
        return AcDebugSourceBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AcDebugSourceBlockEntity> getBlockEntityType() {
        return PPGContent.AC_DEBUG_SOURCE.get();
    }
}
