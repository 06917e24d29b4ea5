/*
 * Defines a tap block placed on a horizontal side of a rubber log or rubber wood, with its facing
 * property pointing away from that block. Placement, survival and neighbor updates all look at the
 * block behind the tap through logPos and isTappable. The tap turns into air once that block no
 * longer qualifies. Clicks and removal are passed to the linked block entity through Create's IBE
 * helpers.
 */
package com.lorlenia.content.rubber;

import com.lorlenia.registry.PPGSurvival;
import com.simibubi.create.foundation.block.IBE;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Tree Tap — attaches to the side of a rubber log/wood, facing away from it.
 * Interaction is routed to {@link TreeTapBlockEntity}; the tap breaks when the
 * log behind it is gone.
 */
public class TreeTapBlock extends HorizontalDirectionalBlock implements IBE<TreeTapBlockEntity> {

    /**
     * Modelled facing north, with the spout at z 9 to 16 on the log side; forHorizontal rotates
     * the combined box to match each other facing.
     */
    private static final VoxelShaper SHAPE = VoxelShaper.forHorizontal(
            Shapes.m_83124_(
                    Block.m_49796_(7, 9, 9, 9, 11, 16), // The spout, reaching back to the log (model space)
                    Block.m_49796_(5, 3, 6, 11, 8, 12)  // The body
            ), Direction.NORTH);

    public TreeTapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Facing is the only property registered, so each tap state differs only by its horizontal
        // direction.
        builder.m_61104_(f_54117_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction face = ctx.m_43719_();
        // A click on the top or bottom of a block gives a vertical face, which the tap can't hang
        // from, so placement is refused.
        if (face.m_122434_().m_122478_())
            return null;
        // Facing equals the clicked face: clicking a log's east side gives facing east, and logPos
        // then steps west back to that log.
        BlockState state = m_49966_().m_61124_(f_54117_, face);
        // Null cancels the placement when the block behind is not tappable.
        return m_7898_(state, ctx.m_43725_(), ctx.m_8083_()) ? state : null;
    }

    /** Position of the log/wood this tap is attached to. */
    public static BlockPos logPos(BlockState state, BlockPos pos) {
        // Steps one block against the facing: a tap at (0,64,0) facing north checks (0,64,1).
        return pos.m_121945_(state.m_61143_(f_54117_).m_122424_());
    }

    public static boolean isTappable(BlockState log) {
        // Any block other than these two registry entries fails.
        return log.m_60713_(PPGSurvival.RUBBER_LOG.get()) || log.m_60713_(PPGSurvival.RUBBER_WOOD.get());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Shared by placement and by neighbor updates, so both apply the same survival rule.
        return isTappable(level.m_8055_(logPos(state, pos)));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                                  BlockPos pos, BlockPos neighborPos) {
        // Rechecks on every neighbor change, not just changes from the log side, and replaces the
        // tap with air when the log is gone.
        return m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Picks the rotated shape for this state's facing.
        return SHAPE.get(state.m_61143_(f_54117_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return ppgUse(state, level, pos, player, hand, hit);
    }

    /** Routes the interaction to the tap's block entity. */
    private InteractionResult ppgUse(BlockState state, Level level,
                                     BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The result comes from onBlockEntityUse, which looks up the entity at this position and
        // runs its onUse.
        return onBlockEntityUse(level, pos, be -> be.onUse(player, hand));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Hands block-entity cleanup to IBE in place of the base removal logic.
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    public Class<TreeTapBlockEntity> getBlockEntityClass() {
        // IBE uses this class and the registered type below when it creates and looks up this
        // block's entity.
        return TreeTapBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends TreeTapBlockEntity> getBlockEntityType() {
        return PPGSurvival.TREE_TAP_BE.get();
    }
}
