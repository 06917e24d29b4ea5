package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * The breaker's handle: a small mount on a floor or wall that toggles the paired
 * {@link TestBreakerBlock} through its breaker shaft. The open/closed truth lives on the breaker's
 * {@code open} property, which the handle reads and drives; the handle mirrors it in {@link #OPEN}.
 *
 * <p>Its block entity is non-electrical and only animates the lever on the client.
 */
public class BreakerHandleBlock extends BaseEntityBlock implements BreakerShaftBottom {

    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.f_61376_;
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * The paired breaker's open state, mirrored here so the renderer reads it off the handle's own
     * state. Written by the handle on toggle.
     */
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;

    /**
     * The order here matches facingIndex, which runs N=0, E=1, S=2, W=3, and wallShapes relies on
     * that.
     */
    private static final Direction[] HORIZONTALS = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };

    // Floor-stand box, bottom at the floor.
    private static final VoxelShape FLOOR_SHAPE = m_49796_(3, 0, 3, 13, 8, 13);

    /** Wall-mount box per facing, indexed by {@link #facingIndex}. */
    private final VoxelShape[] wallShapes = new VoxelShape[HORIZONTALS.length];

    public BreakerHandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_()
                .m_61124_(FACE, AttachFace.FLOOR)
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(OPEN, false));

        // The wall shapes are rotated once per facing at construction, so shape lookups do no work
        // per call.
        for (int i = 0; i < HORIZONTALS.length; i++) {
            wallShapes[i] = new TerminalBoundingBox(Component.m_237119_(), 6, 2, 6, 10, 7, 16, 0)
                    .rotateAroundY(yaw(HORIZONTALS[i]))
                    .getShape();
        }
    }

    /** Yaw in degrees that turns a north-facing piece to {@code facing}. */
    public static int yaw(Direction facing) {
        // Up and down both fall to 0 and are treated like north.
        return switch (facing) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }

    private static int facingIndex(Direction facing) {
        return switch (facing) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACE, FACING, OPEN);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction clicked = ctx.m_43719_();
        // Returning null cancels placement when the player clicks the underside of a block.
        if (clicked == Direction.DOWN)
            return null; // doesn't hang off a ceiling
        if (clicked == Direction.UP)
            return m_49966_().m_61124_(FACE, AttachFace.FLOOR).m_61124_(FACING, ctx.m_8125_().m_122424_());
        return m_49966_().m_61124_(FACE, AttachFace.WALL).m_61124_(FACING, clicked);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(FACE) == AttachFace.WALL
                ? wallShapes[facingIndex(state.m_61143_(FACING))]
                : FLOOR_SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Drawn entirely by the block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Sneaking passes the interaction on to other handlers without toggling.
        if (player.m_6144_()) // sneak + right-click passes
            return InteractionResult.PASS;
        // A shaft held in hand is intent to build — pass through so the stack can be placed.
        if (player.m_21120_(hand).m_41720_() instanceof BreakerShaftItem)
            return InteractionResult.PASS;
        // Work on the server; on the logical client report SUCCESS so the hand-swing animation plays.
        if (!level.f_46443_) {
            BreakerShaftEntity shaft = findShaft(level, pos);
            if (shaft == null) {
                player.m_5661_(Component.m_237115_("message.lorlenia.breaker_handle.no_shaft"), true);
                // With no shaft the handle only shows a message and consumes the use, and no state
                // changes.
                return InteractionResult.CONSUME;
            }
            BlockState breaker = level.m_8055_(shaft.getTop());
            // If the shaft's top is not a breaker, nothing happens and the handle keeps its
            // current OPEN.
            if (breaker.m_60734_() instanceof TestBreakerBlock) {
                // Toggle: a second use restores the breaker.
                boolean newOpen = !breaker.m_61143_(TestBreakerBlock.OPEN);
                // The new state comes from the breaker itself, not from the handle's OPEN, so the
                // breaker stays the source of truth.
                driveBreaker(level, pos, newOpen);
                // Mirror the state onto the handle so the renderer animates the lever from this block.
                level.m_7731_(pos, state.m_61124_(OPEN, newOpen), 3);
            }
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Only FACING is mirrored, and FACE is left unchanged.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BreakerHandleBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Client-only: smooth the lever animation toward the mirrored OPEN state each tick.
        if (!level.f_46443_)
            return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof BreakerHandleBlockEntity handle)
                handle.clientTick(st);
        };
    }
}
