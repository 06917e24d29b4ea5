/*
 * Declares a two-terminal electric block that stores a horizontal facing and turns its terminals
 * with it. A constructor flag picks one of two base layouts, and each state's layout is that base
 * rotated about the vertical axis by an angle derived from the facing. Placement, rotation and
 * mirroring change only HORIZONTAL_FACING, so the terminal positions follow each of them. The
 * circuit comes from ExciterBrushesBlockEntity, which the IBE methods name.
 */
package com.lorlenia.content.alternator;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.Shapes;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Exciter brushes with a positive and a negative terminal, in a horizontal or vertical variant.
 * Terminals rotate with the horizontal facing.
 */
public class ExciterBrushesBlock extends ElectricBlock implements IBE<ExciterBrushesBlockEntity>, AnyWireDevice {

    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.f_61374_;

    private static final TerminalBoundingBox[] TERMINALS_HORIZONTAL = new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE,   0, 13, 6, 4, 16, 10).withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE,  12, 13, 6, 16, 16, 10).withColor(0x3B80FF),
    };

    private static final TerminalBoundingBox[] TERMINALS_VERTICAL = new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE,  12, 13, 3, 16, 16, 7).withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE,  12, 13, 9, 16, 16, 13).withColor(0x3B80FF),
    };

    /**
     * This value is fixed for the block's lifetime. The constructor uses the same value to choose
     * between the vertical and horizontal layouts, and both layouts list POSITIVE first and
     * NEGATIVE second.
     */
    private final boolean vertical;

    public ExciterBrushesBlock(Properties properties, boolean vertical) {
        super(properties);

        this.vertical = vertical;

        // The lambda below captures this once, so every state of this block rotates the same base
        // array.
        final var base = vertical ? TERMINALS_VERTICAL : TERMINALS_HORIZONTAL;
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(s -> {
                    var facing = s.m_61143_(HORIZONTAL_FACING);
                    // each applies the rotation to every box of base. The angle is the facing's
                    // value cast to int, minus 180.
                    return BlockStateTerminalCollection.each(base,
                            terminal -> terminal.rotateAroundY((int) facing.m_122435_() - 180));
                })
                .withShapeMapper(state -> Shapes.m_83144_())
                .build());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this registration the state has no HORIZONTAL_FACING, so neither the
        // constructor's lambda nor the methods below could read or set it.
        builder.m_61104_(HORIZONTAL_FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only HORIZONTAL_FACING is set here; the rest of the placed state keeps the default
        // state's values.
        return m_49966_().m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(HORIZONTAL_FACING, rot.m_55954_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into the rotation it implies for the current facing, and that
        // rotation is then applied to the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public Class<ExciterBrushesBlockEntity> getBlockEntityClass() {
        return ExciterBrushesBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ExciterBrushesBlockEntity> getBlockEntityType() {
        return PPGContent.AC_EXCITER.get();
    }
}
