/*
 * Block half of the servo drive: it declares the facing and inversion state, three terminals whose
 * boxes and shape turn with the facing, and an empty-hand toggle for INVERTED.
 * ServoDriveBlockEntity reads the ratings through getRatedPower and getRatedSignal, and reads the
 * INVERTED property, to decide when to drive the breaker. The terminal collection and the
 * collision shape both come from the same DriveGeometry for each FACING, so they stay aligned.
 * Rotation and mirroring change only FACING.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Servo breaker drive with a power pair and a signal terminal. While powered,
 * the signal decides whether the breaker is closed; an empty-hand click
 * toggles the signal inversion.
 */
public class ServoDriveBlock extends ElectricBlock implements IBE<ServoDriveBlockEntity>, BreakerShaftBottom, AnyWireDevice {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * False in the default state and on placement, and flipped only by the empty-hand interaction;
     * the block entity XORs it with the signal reading.
     */
    public static final BooleanProperty INVERTED = BooleanProperty.m_61465_("inverted");

    /**
     * Box corners are given as min x, y, z, then max x, y, z, before DriveGeometry turns them per
     * facing.
     */
    private static final double[] SHAPE_BOX = {2, 0, 1, 14, 10, 15};

    // Positive, negative and signal terminals.
    private static final TerminalBoundingBox[] TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 3, 7, 1, 5, 9, 2)
                    .withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 11, 7, 1, 13, 9, 2)
                    .withColor(0x3B80FF),
            new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 7, 7, 1, 9, 9, 2)
                    .withColor(0x00AA00),
    };
    /**
     * The 180 is this drive's yaw argument to DriveGeometry; it feeds into geometry.yaw(facing)
     * for the terminals and into geometry.shape for the outline.
     */
    private static final DriveGeometry GEOMETRY = new DriveGeometry(TERMINALS, SHAPE_BOX, 180);

    private final float ratedPower;
    private final float ratedSignal;
    /**
     * Kept per instance so that a subclass using the protected constructor gets its own terminals
     * and shape.
     */
    private final DriveGeometry geometry;

    public ServoDriveBlock(BlockBehaviour.Properties properties, float ratedPower, float ratedSignal) {
        this(properties, ratedPower, ratedSignal, GEOMETRY);
    }

    /**
     * Entry point for a different DriveGeometry; ServoDriveBlockEntity always declares three
     * terminals, so a geometry passed here is read against that count.
     */
    protected ServoDriveBlock(BlockBehaviour.Properties properties, float ratedPower, float ratedSignal,
                              DriveGeometry geometry) {
        super(properties);
        this.ratedPower = ratedPower;
        this.ratedSignal = ratedSignal;
        this.geometry = geometry;
        // Only INVERTED is given an explicit default; placement then sets FACING.
        m_49959_(m_49966_().m_61124_(INVERTED, false));
        // Built once for all states: each state's terminals are the geometry's boxes rotated about
        // Y by the yaw for its FACING, and the shape mapper uses the same geometry.shape, so
        // terminal hit boxes match the collision shape.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> BlockStateTerminalCollection.each(geometry.terminals(),
                        t -> t.rotateAroundY(geometry.yaw(state.m_61143_(FACING)))))
                .withShapeMapper(state -> geometry.shape(state.m_61143_(FACING)))
                .build());
    }

    public float getRatedPower() {
        return ratedPower;
    }

    public float getRatedSignal() {
        return ratedSignal;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, INVERTED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces opposite the placer's horizontal direction, so the front points back at the
        // player; INVERTED is reset to false.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(INVERTED, false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Same geometry.shape(FACING) lookup as the terminal shape mapper, keeping outline and
        // terminals consistent.
        return geometry.shape(state.m_61143_(FACING));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Empty-hand click toggles the signal inversion.
        if (hand != InteractionHand.MAIN_HAND || !player.m_21120_(hand).m_41619_() || player.m_6144_())
            return InteractionResult.PASS;
        // The state change, message and sound run on the server only; the client just reports the
        // interaction as handled.
        if (!level.f_46443_) {
            boolean inverted = !state.m_61143_(INVERTED);
            // Flag 3 notifies neighbours and sends the change to clients, so the block entity and
            // the rendered state both see the new INVERTED.
            level.m_7731_(pos, state.m_61124_(INVERTED, inverted), 3);
            // The true argument shows the message on the action bar rather than in chat.
            player.m_5661_(Component.m_237115_(
                    inverted ? "message.lorlenia.servo_drive.inverted"
                            : "message.lorlenia.servo_drive.normal"), true);
            // Pitch 0.9 when inversion turns on and 0.7 when it turns off, so the two directions
            // sound different.
            level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS,
                    0.4F, inverted ? 0.9F : 0.7F);
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Rotation turns only FACING; INVERTED is kept as it was.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror gives for the current facing, so it also
        // changes only FACING.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public Class<ServoDriveBlockEntity> getBlockEntityClass() {
        return ServoDriveBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ServoDriveBlockEntity> getBlockEntityType() {
        return PPGContent.SERVO_DRIVE.get();
    }
}
