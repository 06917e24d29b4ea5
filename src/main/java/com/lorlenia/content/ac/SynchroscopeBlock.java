/*
 * Defines a horizontally facing electric block whose terminal hitboxes and collision shape are
 * written once for north and rotated to the placed facing. The constructor sets a north default
 * state and installs a terminal collection that computes terminals and shape from FACING for every
 * state. Placement, rotation and mirroring only change FACING, so terminals and shape follow them
 * automatically. Per-block state lives in SynchroscopeBlockEntity, whose type comes from
 * PPGContent.AC_SYNCHROSCOPE.
 */
package com.lorlenia.content.ac;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.Direction;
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
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/** Horizontal panel instrument (synchroscope) that accepts any wire. */
public class SynchroscopeBlock extends ElectricBlock implements IBE<SynchroscopeBlockEntity>, AnyWireDevice {
    /**
     * The only property this class adds; terminal rotation, shape choice, placement, rotate and
     * mirror all read or write it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Two side connectors on top and a negative terminal at the back, for the north-facing block. */
    private static final TerminalBoundingBox[] TERMINALS = {
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 0, 13, 6, 2, 15, 10).withColor(0xFF3B3B),
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 14, 13, 6, 16, 15, 10).withColor(0x00AA00),
        new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 6, 13, 10, 10, 15, 14).withColor(0x3B80FF),
    };

    /**
     * Coordinates run on the 0–16 pixel grid. The last three boxes repeat the terminal boxes
     * exactly, so moving a terminal means changing both arrays to keep the hitbox and outline
     * matching.
     */
    private static final VoxelShape SHAPE_NORTH = Shapes.m_83124_(
        m_49796_(1, 0, 2, 15, 14, 14),
        m_49796_(3, 3, 1.45, 13, 13, 2),
        m_49796_(0, 13, 6, 2, 15, 10),
        m_49796_(14, 13, 6, 16, 15, 10),
        m_49796_(6, 13, 10, 10, 15, 14));
    /**
     * Built from the north shape and looked up by facing, matching the frame the TERMINALS array
     * is written in.
     */
    private static final VoxelShaper SHAPE = VoxelShaper.forHorizontal(SHAPE_NORTH, Direction.NORTH);

    public SynchroscopeBlock(Properties settings) {
        super(settings);
        // NORTH is the default because it needs no rotation of TERMINALS or SHAPE_NORTH.
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
            .forAllStates(state -> {
                // Degrees turned about Y from the north layout: EAST 90, SOUTH 180, WEST 270.
                // NORTH and any other value fall to 0.
                int deg = switch (state.m_61143_(FACING)) {
                    case EAST -> 90;
                    case SOUTH -> 180;
                    case WEST -> 270;
                    default -> 0;
                };
                var out = new TerminalBoundingBox[TERMINALS.length];
                // Each state gets a new array of rotated boxes, so the shared north array is never
                // modified.
                for (int i = 0; i < TERMINALS.length; ++i) out[i] = TERMINALS[i].rotateAroundY(deg);
                return out;
            })
            .withShapeMapper(state -> SHAPE.get(state.m_61143_(FACING)))
            .build());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // FACING must be registered here, or the m_61124_ calls on FACING elsewhere in this class
        // would refer to a property the state does not have.
        builder.m_61104_(FACING);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The facing comes from the placement context's direction after m_122424_, and the rest of
        // the state keeps defaults.
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Only FACING is rotated; the terminal collection re-derives terminals and shape from the
        // new facing.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public Class<SynchroscopeBlockEntity> getBlockEntityClass() { return SynchroscopeBlockEntity.class; }

    @Override
    public BlockEntityType<? extends SynchroscopeBlockEntity> getBlockEntityType() {
        return PPGContent.AC_SYNCHROSCOPE.get();
    }
}
