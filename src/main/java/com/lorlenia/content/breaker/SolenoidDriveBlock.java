/*
 * Electrical drive block with a fixed rated voltage. Its two terminals and its shape are derived
 * per block state from a DriveGeometry, turned by the FACING value. The constructor registers
 * mappers for every state that read FACING, so FACING must exist on the state definition, which
 * the state builder override provides. Placement, rotation and mirroring change only FACING, and
 * the mappers read it back to keep the terminals in step with the block's orientation.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Electrical breaker drive: a Powergrid {@link ElectricBlock} with two connector terminals, rated for a given
 * voltage. Terminals and shape are rotated to follow {@link #FACING}.
 */
public class SolenoidDriveBlock extends ElectricBlock implements IBE<SolenoidDriveBlockEntity>, BreakerShaftBottom, AnyWireDevice {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** x0, y0, z0, x1, y1, z1 of the block shape. */
    private static final double[] SHAPE_BOX = {2, 0, 2, 14, 11, 14};

    /** A pair of connector terminals side by side on one face. */
    private static final TerminalBoundingBox[] TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 4, 7.5, 2, 6, 9.5, 3),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 10, 7.5, 2, 12, 9.5, 3),
    };

    /** Default layout, rotated per {@link #FACING}. */
    private static final DriveGeometry GEOMETRY = new DriveGeometry(TERMINALS, SHAPE_BOX, 180);

    /**
     * Set once per instance, so several rated variants can share this class.
     */
    private final float ratedVoltage;

    public SolenoidDriveBlock(BlockBehaviour.Properties properties, float ratedVoltage) {
        this(properties, ratedVoltage, GEOMETRY);
    }

    /** Lets a subclass reuse this block with a different terminal and shape layout. */
    protected SolenoidDriveBlock(BlockBehaviour.Properties properties, float ratedVoltage, DriveGeometry geometry) {
        super(properties);

        this.ratedVoltage = ratedVoltage;

        // The geometry is captured by both lambdas, so a subclass's layout replaces the default
        // for every state, not only the default one.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> {
                    Direction facing = state.m_61143_(FACING);
                    // Every base terminal is turned about the vertical axis by the yaw the
                    // geometry gives for this state's facing.
                    return BlockStateTerminalCollection.each(geometry.terminals(), t -> t.rotateAroundY(geometry.yaw(facing)));
                })
                .withShapeMapper(state -> geometry.shape(state.m_61143_(FACING)))
                .build()
        );
    }

    public float getRatedVoltage() {
        return ratedVoltage;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Opposite of the placer's horizontal direction, as in the shaft-driven drive.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Maps the stored facing through the rotation; for example, CLOCKWISE_90 turns NORTH into
        // EAST.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Turns the mirror into the rotation it implies for the current facing. For example,
        // FRONT_BACK turns a block facing EAST to WEST and leaves one facing NORTH unchanged.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public Class<SolenoidDriveBlockEntity> getBlockEntityClass() {
        return SolenoidDriveBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SolenoidDriveBlockEntity> getBlockEntityType() {
        return PPGContent.SOLENOID_DRIVE.get();
    }
}
