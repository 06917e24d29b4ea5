/*
 * Each extension cell stores its base's facing and its distance from the base in cells, so basePos
 * can find the base from the block state alone. Collision shape, creative breaking, removal and
 * pick-block all start from that lookup. DiscStackInsulatorBlock places these cells opposite its
 * facing and clears them when it is removed. A cell whose base is missing or faces another way has
 * an empty shape.
 */
package com.lorlenia.content.insulator;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Filler block for the cells a disc insulator stack extends into beyond its
 * base. It tracks its base: removing it also breaks the base.
 */
public class DiscStackExtensionBlock extends Block {
    /** Facing of the base this cell belongs to. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /** 1..5 — which 16-px cell away from the base this block covers. */
    public static final IntegerProperty SEGMENT = IntegerProperty.m_61631_("segment", 1, 5);

    public DiscStackExtensionBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default is facing DOWN, one cell from the base.
        m_49959_(m_49966_()
            .m_61124_(FACING, Direction.DOWN)
            .m_61124_(SEGMENT, 1));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or setting them in the constructor's default
        // state would fail.
        builder.m_61104_(FACING, SEGMENT);
        super.m_7926_(builder);
    }

    /** Base position: {@code segment} cells from this one along {@code facing}. */
    public static BlockPos basePos(BlockPos pos, BlockState state) {
        // The base places its cells opposite its facing, so stepping SEGMENT cells along FACING
        // leads back to it. Example: facing DOWN with segment 2 at y = 12 gives the base at y =
        // 10.
        return pos.m_5484_(state.m_61143_(FACING), state.m_61143_(SEGMENT));
    }

    private boolean isBase(BlockState candidate, BlockState state) {
        // The facing must match, so a stack with a different facing is not taken for this cell's
        // base.
        return candidate.m_60734_() instanceof DiscStackInsulatorBlock
            && candidate.m_61143_(FACING) == state.m_61143_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        BlockState b = level.m_8055_(basePos(pos, state));
        if (b.m_60734_() instanceof DiscStackInsulatorBlock base && isBase(b, state)) {
            var geo = base.getDiscGeometry();
            int count = b.m_61143_(DiscStackInsulatorBlock.COUNT);
            // segStart is how far this cell begins above the base, in pixels, and segEnd is how
            // much of the stack falls inside it, capped at 16. Example: a 40 px stack gives
            // segment 1 a height of min(16, 24) = 16, and segment 2 gets 40 − 32 = 8, half a cell.
            float segStart = 16f * state.m_61143_(SEGMENT);
            float segEnd = Math.min(16f, geo.height(count) - segStart);
            // A cell past the stack's current height, for example after a lower count, gets no
            // collision.
            if (segEnd <= 0) return Shapes.m_83040_();
            float hw = geo.width() / 2f;
            VoxelShape full = m_49796_(8 - hw, 0, 8 - hw, 8 + hw, segEnd, 8 + hw);
            // The shape is built for the DOWN orientation and then rotated to the base's facing.
            return VoxelShaper.forDirectional(full, Direction.DOWN).get(state.m_61143_(FACING));
        }
        return Shapes.m_83040_();
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // On the server, a creative-mode break also breaks the base, with drops off (false), so no
        // items appear.
        if (!level.f_46443_ && player.m_7500_()) {
            BlockPos bp = basePos(pos, state);
            BlockState base = level.m_8055_(bp);
            if (isBase(base, state)) {
                level.m_46961_(bp, false);
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block itself changes, not when just its state changes. The base is
        // then broken with drops on, so its count-scaled loot is produced.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockPos bp = basePos(pos, state);
            BlockState base = level.m_8055_(bp);
            if (isBase(base, state)) {
                level.m_46961_(bp, true);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block gives the base's item, or an empty stack when no insulator sits at the base
        // position; facing is not checked here.
        BlockState base = level.m_8055_(basePos(pos, state));
        return base.m_60734_() instanceof DiscStackInsulatorBlock
            ? new ItemStack(base.m_60734_())
            : ItemStack.f_41583_;
    }
}
