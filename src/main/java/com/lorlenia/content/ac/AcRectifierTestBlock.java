/*
 * Block half of the rectifier test. It declares one wire terminal and a full shape for every block
 * state, and names AcRectifierTestBlockEntity as its block entity, which builds the three
 * alternator phases, the bridge and the DC link behind that terminal.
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
 * Debug block for the rectifier test, exposing a single wire terminal
 * (see {@link AnyWireDevice}). The 3-phase AC, bridge and DC load live in
 * {@link AcRectifierTestBlockEntity}.
 */
public class AcRectifierTestBlock extends ElectricBlock implements IBE<AcRectifierTestBlockEntity>, AnyWireDevice {

    /**
     * There is a single entry because AcRectifierTestBlockEntity sets one terminal and treats
     * terminal 0 as the shared neutral. AcDebugServerHook also hangs its wire on endpoint 0 at
     * this block's position.
     */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 14, 6, 10, 16, 10),
    };

    public AcRectifierTestBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // The same terminal array is used for all states, so the one terminal keeps the same
        // layout whatever the state.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> TERMINALS)
                .withShapeMapper(state -> Shapes.m_83144_()) // Full block.
                .build());
    }

    @Override
    public Class<AcRectifierTestBlockEntity> getBlockEntityClass() {
        return AcRectifierTestBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AcRectifierTestBlockEntity> getBlockEntityType() {
        return PPGContent.AC_RECTIFIER_TEST.get();
    }
}
