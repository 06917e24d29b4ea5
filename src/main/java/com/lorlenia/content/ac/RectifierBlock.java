/*
 * Declares a five-terminal electric block whose wiring lives in RectifierBlockEntity. The
 * constructor installs one fixed terminal layout for every block state, along with a shape mapper.
 * The two IBE methods name the entity class and the registered entity type, so the rectifying
 * circuit is built only on the entity side.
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
 * Bridge rectifier converting three-phase AC to DC.
 *
 * <p>Three AC input terminals along the top, decorated PLUS / MINUS pair (DC out) below.</p>
 */
public class RectifierBlock extends ElectricBlock implements IBE<RectifierBlockEntity>, AnyWireDevice {

    /** Terminal layout: AC inputs A, B, C, then DC positive and negative. */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[]{
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 1,  10, 0, 4,  13, 2),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6,  10, 0, 10, 13, 2),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 12, 10, 0, 15, 13, 2),
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE,   3,  3, 0, 6,   6, 2).withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE,  10,  3, 0, 13,  6, 2).withColor(0x3B80FF),
    };

    public RectifierBlock(Properties settings) {
        super(settings);
        // Every block state maps to the same TERMINALS array. RectifierBlockEntity asks for five
        // terminals and wires indices 3 and 4 as DC plus and minus, and those are the positions of
        // this array's POSITIVE and NEGATIVE boxes.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(s -> TERMINALS)
                .withShapeMapper(b -> Shapes.m_83144_())
                .build());
    }

    @Override
    public Class<RectifierBlockEntity> getBlockEntityClass() {
        return RectifierBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RectifierBlockEntity> getBlockEntityType() {
        return PPGContent.AC_RECTIFIER.get();
    }
}
