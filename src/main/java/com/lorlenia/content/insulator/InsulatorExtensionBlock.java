/*
 * Fills each cell of a tall insulator post beyond its base. Each segment stores FACING, pointing
 * back toward the base, and SEGMENT, its distance, so basePos finds the base by stepping SEGMENT
 * cells along FACING. Collision shapes are built once per segment index; terminals are the base's
 * own, moved into this cell's frame. Wire use and sneak-wrenching go to the base with the context
 * retargeted, only after isBase confirms a matching base. Removing any segment destroys the base,
 * whose removal in InsulatorBlock clears the remaining segments.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.content.girder.AngledMount;

import java.util.function.Supplier;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.base.ITerminalPlacement;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * An upper segment of a multi-block post. It occupies its cell with a shape
 * slice; terminals and wire interaction are delegated to the base block,
 * which lies {@code SEGMENT} cells along FACING.
 * Breaking any segment — or the base — removes the whole post.
 */
public class InsulatorExtensionBlock extends Block implements IElectric {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /**
     * Distance from the base block, 1..n.
     */
    public static final IntegerProperty SEGMENT = IntegerProperty.m_61631_("segment", 1, 9);

    /**
     * The base block type; get() is called at each use, not in the constructor.
     */
    private final Supplier<InsulatorBlock> base;
    private final InsulatorBlock.Geometry geometry;
    /**
     * Both arrays are indexed by SEGMENT, so slot 0 is left null; the angled set holds the wider
     * footprint used when ANGLED is set.
     */
    private final VoxelShaper[] segmentShapes;
    private final VoxelShaper[] angledShapes;

    public InsulatorExtensionBlock(Properties properties, Supplier<InsulatorBlock> base,
                                   InsulatorBlock.Geometry geometry) {
        super(properties);
        this.base = base;
        this.geometry = geometry;

        m_49959_(m_49966_().m_61124_(FACING, Direction.DOWN)
                .m_61124_(SEGMENT, 1).m_61124_(AngledMount.ANGLED, false));

        // The angled footprint is the post radius times sqrt(2), capped at 8 px so it stays inside
        // the cell; a radius of 1 gives about 1.41.
        float radius = geometry.shapeWidth() / 2;
        float angledRadius = Math.min(8f, radius * (float) Math.sqrt(2));
        segmentShapes = new VoxelShaper[geometry.segments() + 1];
        angledShapes = new VoxelShaper[geometry.segments() + 1];
        for (int segment = 1; segment <= geometry.segments(); ++segment) {
            // Each slice is the part of the post height inside this cell, capped at a full block:
            // a 40 px post has 2 segments, with tops 16 for segment 1 and 8 for segment 2.
            float top = Math.min(16f, geometry.height() - segment * 16);
            segmentShapes[segment] = VoxelShaper.forDirectional(m_49796_(8 - radius, 0,
                    8 - radius, 8 + radius, top, 8 + radius), Direction.DOWN);
            angledShapes[segment] = VoxelShaper.forDirectional(m_49796_(8 - angledRadius, 0,
                    8 - angledRadius, 8 + angledRadius, top, 8 + angledRadius), Direction.DOWN);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ANGLED is the same property the base uses, which lets placement copy the base's value
        // onto every segment.
        builder.m_61104_(FACING, SEGMENT, AngledMount.ANGLED);
        super.m_7926_(builder);
    }

    /**
     * The base block this segment belongs to.
     */
    public static BlockPos basePos(BlockPos pos, BlockState state) {
        // For example, FACING DOWN with SEGMENT 2 puts the base two cells below.
        return pos.m_5484_(state.m_61143_(FACING), state.m_61143_(SEGMENT));
    }

    private boolean isBase(BlockState state, BlockState baseState) {
        // Matching FACING as well as the block keeps a segment from acting on a different post's
        // base that happens to sit in that cell.
        return baseState.m_60734_() == base.get()
                && baseState.m_61143_(FACING) == state.m_61143_(FACING);
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int segment = state.m_61143_(SEGMENT);
        // States with a SEGMENT past this post's segment count have no slice and get an empty
        // shape.
        if (segment > geometry.segments() || segmentShapes[segment] == null)
            return Shapes.m_83040_();
        return (AngledMount.isAngled(state) ? angledShapes : segmentShapes)[segment]
                .get(state.m_61143_(FACING));
    }

    @Override
    public int terminalCount() {
        return base.get().terminalCount();
    }

    @Override
    public ITerminalPlacement terminal(BlockState state, int terminal) {
        // The base's terminal, expressed relative to this segment's cell.
        Direction away = state.m_61143_(FACING);
        // The terminal comes from the base block's default state with this segment's FACING, not
        // from the base state in the world.
        BlockState baseState = base.get().m_49966_().m_61124_(FACING, away);
        int segment = state.m_61143_(SEGMENT);
        // Terminals of any other placement type are not mapped and give null.
        if (!(base.get().terminal(baseState, terminal) instanceof TerminalBoundingBox box))
            return null;
        // Offsetting by FACING times SEGMENT moves the box from the base cell into this one:
        // FACING DOWN with SEGMENT 2 gives (0, -2, 0).
        return box.offset(away.m_122429_() * segment, away.m_122430_() * segment,
                away.m_122431_() * segment);
    }

    @Override
    public boolean accepts(ItemStack wireStack) {
        return base.get().accepts(wireStack);
    }

    /**
     * Wire interaction is forwarded to the base block with the context
     * retargeted at the base.
     */
    public InteractionResult onWire(BlockState state, UseOnContext context) {
        BlockPos basePos = basePos(context.m_8083_(), state);
        BlockState baseState = context.m_43725_().m_8055_(basePos);
        // With no matching base at that position, the use passes on to other handlers.
        if (!isBase(state, baseState))
            return InteractionResult.PASS;
        return base.get().onWire(baseState, retarget(context, basePos));
    }

    private static UseOnContext retarget(UseOnContext context, BlockPos basePos) {
        // Keeps the original hit location and face, but points at the base block.
        var hit = new BlockHitResult(context.m_43720_(), context.m_43719_(), basePos, context.m_43721_());
        return new UseOnContext(context.m_43725_(), context.m_43723_(), context.m_43724_(),
                context.m_43722_(), hit);
    }

    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Segments cannot be wrenched on their own.
        return InteractionResult.PASS;
    }

    public InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        // Dismantle through the base block's own handling.
        BlockPos basePos = basePos(context.m_8083_(), state);
        BlockState baseState = context.m_43725_().m_8055_(basePos);
        if (!isBase(state, baseState))
            return InteractionResult.PASS;
        return base.get().onSneakWrenched(baseState, retarget(context, basePos));
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative mode, breaking a segment removes the base without drops.
        if (!level.f_46443_ && player.m_7500_()) {
            BlockPos basePos = basePos(pos, state);
            BlockState baseState = level.m_8055_(basePos);
            // The base is removed only if it is this post's, and its own removal then clears the
            // other segments.
            if (isBase(state, baseState))
                level.m_46961_(basePos, false);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Removing a segment destroys the base, which clears the other segments.
        if (!state.m_60713_(newState.m_60734_())) {
            // Only a change to another block counts; the base is then destroyed with its drops,
            // and isBase stops this from running against a different post.
            BlockPos basePos = basePos(pos, state);
            if (isBase(state, level.m_8055_(basePos)))
                level.m_46961_(basePos, true);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Falls back to the base's item when ANGLED is false or the base has no angled item.
     */
    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Segment cells pick the same variant their post uses.
        return new ItemStack(state.m_61143_(AngledMount.ANGLED)
                && AngledMount.angledItem(base.get()) != null
                        ? AngledMount.angledItem(base.get()) : base.get().m_5456_());
    }
}
