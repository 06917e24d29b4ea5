/*
 * Rotor assembly part that holds the electric terminals and stays horizontal along the rotor's
 * axis. Four terminal boxes and a body shape are defined once for the north facing and rotated for
 * each state when the block is built. Placement lines the block up with neighbouring rotor parts
 * when they lie on exactly one horizontal axis. A successful wrench makes the rotor behaviour
 * recheck the assembly. Connections are accepted on both faces along the facing axis.
 */
package com.lorlenia.content.alternator;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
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

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;
import org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart;
import org.patryk3211.powergrid.kinetics.generator.rotor.AbstractRotorBlock;
import org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour;

/**
 * Rotor assembly part carrying the electric terminals, facing horizontally along
 * the rotor's axis.
 */
public class AlternatorOutBlock extends ElectricBlock implements IBE<AlternatorOutBlockEntity>, IRotorAssemblyPart, AnyWireDevice {
    /**
     * Only the four horizontal directions are allowed, so the terminals always stay on top.
     */
    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.f_61374_;

    public static final float INERTIA = 2f;

    /** Four terminals on top, two on each side edge; rotated with the facing. */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 0, 14, 3, 3, 16, 6)
                    .withColor(0xff3b3b),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 0, 14, 9, 3, 16, 12)
                    .withColor(0xaaaaaa),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 13, 14, 3, 16, 16, 6)
                    .withColor(0xaa00),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 13, 14, 9, 16, 16, 12)
                    .withColor(0x3b80ff),
    };

    /**
     * North-facing shape: a body 12 high spanning z 3 to 13, plus four 3 by 4 by 3 posts at the
     * top corners. The posts sit under the four terminal boxes, which occupy y 14 to 16.
     */
    private static final VoxelShape SHAPE_NORTH = Shapes.m_83124_(
            m_49796_(0, 0, 3, 16, 12, 13),
            m_49796_(0, 12, 3, 3, 16, 6),
            m_49796_(0, 12, 9, 3, 16, 12),
            m_49796_(13, 12, 3, 16, 16, 6),
            m_49796_(13, 12, 9, 16, 16, 12)
    );
    /**
     * Rotates the north shape about Y for the other three facings.
     */
    private static final VoxelShaper SHAPE = VoxelShaper.forHorizontal(SHAPE_NORTH, Direction.NORTH);

    public AlternatorOutBlock(Properties properties) {
        super(properties);

        // Terminals and shape rotate with the facing.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> {
                    Direction facing = state.m_61143_(HORIZONTAL_FACING);
                    // Each terminal box is turned by the facing's yaw minus 180 degrees. The north
                    // facing, with yaw 180, gets 0 degrees and keeps the boxes as written, which
                    // matches the north shape.
                    return BlockStateTerminalCollection.each(TERMINALS, t -> t.rotateAroundY((int) facing.m_122435_() - 180));
                })
                .withShapeMapper(state -> SHAPE.get(state.m_61143_(HORIZONTAL_FACING)))
                .build());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Facing is the only property added here, so every state differs by facing alone.
        builder.m_61104_(HORIZONTAL_FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Follow the axis of adjacent rotor parts if exactly one horizontal axis
        // has them; otherwise face the way the player looks.
        Level world = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Worked cases: rotor parts only along X give X; rotor parts along both X and Z reset the
        // choice to null and stop; no rotor parts leave it null.
        Direction.Axis preferred = null;
        for (Direction.Axis axis : new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Z }) {
            if (AbstractRotorBlock.hasPositive(world, pos, axis) || AbstractRotorBlock.hasNegative(world, pos, axis)) {
                if (preferred != null) {
                    preferred = null;
                    break;
                }
                preferred = axis;
            }
        }
        Direction facing = null;
        if (preferred != null) {
            // The looking-direction list holds all six directions, ordered by closeness to the
            // player's view. Once an axis is chosen, the first entry on that axis is always found,
            // and it is the end the player faces more.
            for (Direction dir : context.m_6232_()) {
                if (dir.m_122434_() == preferred) {
                    facing = dir;
                    break;
                }
            }
        }
        // Covers both ambiguous and empty neighbourhoods.
        if (facing == null)
            facing = context.m_8125_();
        return m_49966_().m_61124_(HORIZONTAL_FACING, facing);
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // After a successful wrench the rotor assembly is checked again.
        var result = super.onWrenched(state, context);
        // Only a wrench that actually acted goes on to trigger the rotor recheck.
        if (!result.m_19077_())
            return result;

        var behaviour = BlockEntityBehaviour.get(context.m_43725_(), context.m_8083_(), RotorBehaviour.TYPE);
        // Null when no rotor behaviour is attached at this position; then there is nothing to
        // recheck.
        if (behaviour != null)
            behaviour.checkConnectivity(null);
        return result;
    }

    @Override
    public boolean canConnect(BlockState state, Direction dir) {
        // Both ends of the axis count. For example, a block facing north accepts rotor parts on
        // its north and south faces.
        return state.m_61143_(HORIZONTAL_FACING).m_122434_() == dir.m_122434_();
    }

    @Override
    public float getInertia() {
        return INERTIA;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Keeps the facing consistent when a structure containing the block is rotated.
        return state.m_61124_(HORIZONTAL_FACING, rot.m_55954_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is applied as an equivalent rotation of the facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public Class<AlternatorOutBlockEntity> getBlockEntityClass() {
        return AlternatorOutBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AlternatorOutBlockEntity> getBlockEntityType() {
        return PPGContent.AC_ALTERNATOR_OUT.get();
    }
}
