/*
 * A half block that stores which way it faces and whether it is open, and builds the disconnector
 * mount with its mating half. On placement it picks a facing toward a mating half two blocks away.
 * When it is placed, or when the block in front of it changes, it calls
 * DisconnectorMountBlock.tryForm, but only off the client side. Removing it also removes a mount
 * in front of it that lies on the same axis. On the client, a ticker moves the block entity's
 * swing animation toward OPEN.
 */
package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * One half of a disconnector pair. Two mating halves of the same tier, one plain and one
 * slotted, face each other across a gap where the mount forms. {@code OPEN} drives the
 * blade animation; the shape never moves.
 */
public class DisconnectorHalfBlock extends BaseEntityBlock {
    /**
     * Points from the half toward its gap; DisconnectorDrive.couples, the shape lookup and the
     * renderer all read it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;

    /**
     * Both fields are compared in mates, and slotted also decides the plain side and the swing
     * direction in DisconnectorGeometry.
     */
    private final DisconnectorTier tier;
    private final boolean slotted;

    public DisconnectorHalfBlock(BlockBehaviour.Properties props, DisconnectorTier tier, boolean slotted) {
        super(props);
        this.tier = tier;
        this.slotted = slotted;
        // North and closed is only the default; m_5573_ replaces the facing when the block is
        // placed.
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH).m_61124_(OPEN, false));
    }

    public DisconnectorTier tier() { return tier; }
    public boolean isSlotted() { return slotted; }

    /** The block in front of the half, where the mount sits. */
    public static BlockPos gapPos(BlockPos base, BlockState state) {
        // One block along FACING; the block entity also uses this to find the mount entity for its
        // goggle tooltip.
        return base.m_121945_(state.m_61143_(FACING));
    }

    /** True if {@code o} is a half of the same tier but the other kind, facing back along
     *  {@code toward}. */
    boolean mates(BlockState o, Direction toward) {
        // For example, a half looking east (toward=EAST) mates with a half two blocks east only if
        // that one faces WEST, has the other slotted value and the identical tier instance.
        return o.m_60734_() instanceof DisconnectorHalfBlock h
                && h.slotted != slotted && h.tier == tier
                && o.m_61143_(FACING) == toward.m_122424_();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // FACING and OPEN must be registered here, or setting them in the constructor and
        // placement code would fail.
        b.m_61104_(new Property<?>[]{FACING, OPEN});
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face a mating half two blocks away if there is one.
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // Scans the horizontal ring in Direction.Plane order, and the first mate found wins, so
        // the new half faces the shared gap.
        for (Direction d : Direction.Plane.HORIZONTAL)
            if (mates(level.m_8055_(pos.m_5484_(d, 2)), d))
                return m_49966_().m_61124_(FACING, d);
        return m_49966_().m_61124_(FACING, ctx.m_8125_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity who, ItemStack stack) {
        super.m_6402_(level, pos, state, who, stack);
        // Forms the mount only after super has placed the block, so tryForm sees this half in the
        // world.
        if (!level.f_46443_) DisconnectorMountBlock.tryForm(level, pos);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        super.m_6861_(state, level, pos, block, from, moving);
        // Reacts only to changes in the gap cell, so updates from other neighbours never retry
        // forming.
        if (!level.f_46443_ && from.equals(gapPos(pos, state))) DisconnectorMountBlock.tryForm(level, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // When the half goes, remove the mount in its gap if it lies on the same axis.
        if (!newState.m_60713_(this)) {
            // Runs only when the block is being replaced by a different block, so toggling OPEN or
            // FACING keeps the mount.
            BlockPos gap = gapPos(pos, state);
            BlockState g = level.m_8055_(gap);
            // The axis check keeps a mount that belongs to a perpendicular pair; flag 3 notifies
            // neighbours and clients.
            if (g.m_60734_() instanceof DisconnectorMountBlock
                    && g.m_61143_(DisconnectorMountBlock.PLAIN).m_122434_() == state.m_61143_(FACING).m_122434_())
                level.m_7731_(gap, Blocks.f_50016_.m_49966_(), 3);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Depends only on FACING, so the shape stays fixed while the blade swings.
        return DisconnectorGeometry.halfShape(state.m_61143_(FACING));
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }

    /**
     * Rotation and mirroring change only FACING and leave OPEN unchanged.
     */
    @Override public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }
    @Override public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DisconnectorHalfBlockEntity(pos, state);
    }

    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // On the server this returns null, so no ticker runs there; on the client each tick steps
        // the animation toward the current OPEN value.
        return level.f_46443_
                ? (lvl, pos, st, be) -> { if (be instanceof DisconnectorHalfBlockEntity h) h.clientTick(st); }
                : null;
    }
}
