/*
 * An insulator whose disc count is kept in the COUNT state and rises by one each time its own item
 * is placed into it, up to the tier's maxCount. Its rating grows in proportion to the count.
 * DiscGeometry turns a count into a pixel height and a number of extension cells, and that figure
 * drives the collision shapes, the free-cell check during placement, and the extension cells set
 * when the block is placed and cleared when it is removed. Extension cells sit opposite FACING and
 * point back to the base. Drops are multiplied by the count.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.content.girder.AngledMount;
import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * A stacked disc insulator. The disc count is the {@code count} state (1..max).
 * Tiers differ in {@link DiscGeometry} (pitch, base/cap height, disc width,
 * max count) and the per-disc rating.
 */
public class DiscStackInsulatorBlock extends DirectionalElectricBlock
        implements IBE<DiscStackInsulatorBlockEntity>, RatedInsulator, MountTyped, AnyWireDevice {

    /** Highest disc count any tier reaches — sizes the count state and shaper cache. */
    public static final int MAX_POSSIBLE = 48;

    /**
     * The state range is 1..48 for every tier; each tier's own cap is enforced only by the
     * placement code below.
     */
    public static final IntegerProperty COUNT =
        IntegerProperty.m_61631_("count", 1, MAX_POSSIBLE);

    public static final int START_COUNT = 1;

    /** Per-tier stack geometry, in pixels. */
    public record DiscGeometry(float pitch, float baseH, float capH, float width, int maxCount) {
        /**
         * Example: pitch 4, baseH 3 and capH 2 with 5 discs give 3 + 20 + 2 = 25 px, so segments
         * is ceil(25/16) − 1 = 1; a single disc is 9 px and needs no extension cell.
         */
        public float height(int count) { return baseH + pitch * count + capH; }

        /** Extension cells beyond the base — one per further 16 px the stack spans. */
        public int segments(int count) { return (int) Math.ceil(height(count) / 16.0f) - 1; }
    }

    private final float baseRating;
    private final DiscGeometry geometry;
    private final Supplier<DiscStackExtensionBlock> extension;

    public DiscStackInsulatorBlock(BlockBehaviour.Properties properties, float baseRating, DiscGeometry geometry,
            Supplier<DiscStackExtensionBlock> extension) {
        super(properties);
        this.baseRating = baseRating;
        this.geometry = geometry;
        this.extension = extension;

        m_49959_(m_49966_()
            .m_61124_(COUNT, START_COUNT)
            .m_61124_(AngledMount.ANGLED, false));

        // The connector is a 2.5 px square centred on the block, spanning y 1 to 4.5 when facing
        // DOWN.
        float t = 1.25f;
        var terminalDown = new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR,
            8 - t, 1, 8 - t,
            8 + t, 4.5, 8 + t);

        // Collision shaper per disc count, capped at one block in height.
        float hw = geometry.width() / 2.0f;
        // Index 0 is unused, so a COUNT value indexes the array directly. Heights are capped at 16
        // px because the extension cells supply the shape above the first block.
        var shapers = new VoxelShaper[MAX_POSSIBLE + 1];
        for (int n = 1; n <= MAX_POSSIBLE; n++) {
            float h = Math.min(geometry.height(n), 16f);
            shapers[n] = VoxelShaper.forDirectional(m_49796_(8 - hw, 0, 8 - hw, 8 + hw, h, 8 + hw), Direction.DOWN);
        }

        setTerminalCollection(BlockStateTerminalCollection.builder(this)
            .forAllStates(state -> {
                // Each facing gets the DOWN terminal rotated into place, and all six directions
                // are covered.
                var terminal = switch (state.m_61143_(FACING)) {
                    case DOWN -> terminalDown;
                    case UP -> terminalDown.rotateAroundX(180);
                    case NORTH -> terminalDown.rotateAroundX(-90);
                    case SOUTH -> terminalDown.rotateAroundX(90);
                    case EAST -> terminalDown.rotateAroundX(90).rotateAroundY(-90);
                    case WEST -> terminalDown.rotateAroundX(90).rotateAroundY(90);
                };
                return new TerminalBoundingBox[]{ terminal };
            })
            .withShapeMapper(state ->
                shapers[state.m_61143_(COUNT)].get(state.m_61143_(FACING)))
            .build());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // The constructor's default state sets COUNT and ANGLED, so both must be added here.
        builder.m_61104_(COUNT, AngledMount.ANGLED);
    }

    public DiscGeometry getDiscGeometry() {
        return geometry;
    }

    /** This tier's disc capacity. */
    public int getMaxCount() {
        return geometry.maxCount();
    }

    @Override
    public MountType getMountType() {
        return MountType.SOFT;
    }

    @Override
    public float getRating(BlockState state) {
        // Example: a baseRating of 10 with 7 discs gives 70.
        return baseRating * state.m_61143_(COUNT);
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockState existing = ctx.m_43725_().m_8055_(ctx.m_8083_());
        // m_6864_ has already allowed this replacement; Math.min still holds the count at the cap
        // if placement reaches here at the maximum.
        if (existing.m_60713_(this)) {
            // Placing into an existing stack adds a disc, up to the tier's cap.
            return existing.m_61124_(COUNT,
                    Math.min(getMaxCount(), existing.m_61143_(COUNT) + 1));
        }
        // The block faces away from the clicked face. ANGLED is set only when the context flag
        // m_7078_ is false and AngledMount reports an angled girder.
        Direction direction = ctx.m_43719_().m_122424_();
        boolean angle = !ctx.m_7078_() && AngledMount.onAngledGirder(ctx.m_43725_(), ctx.m_8083_(), direction);
        return m_49966_()
            .m_61124_(FACING, direction)
            .m_61124_(COUNT, Math.min(getMaxCount(), START_COUNT))
            .m_61124_(AngledMount.ANGLED, angle);
    }

    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) {
        // Replacing is treated as adding a disc only with this block's own item, the m_7078_ flag
        // off, and the count below the tier's cap; every other case falls back to the default
        // rule.
        boolean addSegment = !ctx.m_7078_()
            && ctx.m_43722_().m_150930_(this.m_5456_())
            && state.m_61143_(COUNT) < getMaxCount();
        if (!addSegment) {
            return super.m_6864_(state, ctx);
        }
        // If the new disc needs another extension cell, that cell must be replaceable.
        int newCount = state.m_61143_(COUNT) + 1;
        // Only a disc that pushes the stack into a new cell needs checking. Example: with pitch 4,
        // base 3 and cap 2, going from 2 discs (13 px, 0 cells) to 3 discs (17 px, 1 cell)
        // requires the cell one step against FACING to be replaceable.
        if (geometry.segments(newCount) > geometry.segments(state.m_61143_(COUNT))) {
            BlockPos above = ctx.m_8083_()
                .m_5484_(state.m_61143_(FACING).m_122424_(), geometry.segments(newCount));
            if (!ctx.m_43725_().m_8055_(above).m_247087_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        super.m_6402_(level, pos, state, entity, stack);
        // Cells are placed only on the server; flag 3 sends the changes to clients and notifies
        // neighbours.
        if (level.f_46443_) return;

        Direction facing = state.m_61143_(FACING);
        Direction postDir = facing.m_122424_();
        // Extension cells beyond the base: segment i = the 16-px block i away from
        // the base. The last one covers the cap, so its collision shape scales down.
        for (int segment = 1; segment <= geometry.segments(state.m_61143_(COUNT)); segment++) {
            BlockPos target = pos.m_5484_(postDir, segment);
            // Cells that already hold an extension block are left untouched.
            if (level.m_8055_(target).m_60734_() != extension.get()) {
                BlockState extState = extension.get().m_49966_()
                    .m_61124_(DiscStackExtensionBlock.FACING, facing)
                    .m_61124_(DiscStackExtensionBlock.SEGMENT, segment);
                level.m_7731_(target, extState, 3);
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A change of count keeps the same block, so the cells are cleared only when the block
        // itself is replaced. Only extension cells with a matching facing are removed, and with no
        // drops.
        if (!state.m_60713_(newState.m_60734_())) {
            Direction facing = state.m_61143_(FACING);
            Direction postDir = facing.m_122424_();
            for (int segment = 1; segment <= geometry.segments(state.m_61143_(COUNT)); segment++) {
                BlockPos extPos = pos.m_5484_(postDir, segment);
                BlockState extState = level.m_8055_(extPos);
                if (extState.m_60734_() == extension.get()
                        && extState.m_61143_(DiscStackExtensionBlock.FACING) == facing) {
                    level.m_7471_(extPos, false);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // Breaking the stack drops every disc: each drop is multiplied by the count.
        int count = state.m_61143_(COUNT);
        List<ItemStack> out = new ArrayList<>();
        // Each stack is copied and its size multiplied; for example, one item with 6 discs becomes
        // 6.
        for (ItemStack drop : super.m_49635_(state, params)) {
            ItemStack copy = drop.m_41777_();
            copy.m_41764_(copy.m_41613_() * count);
            out.add(copy);
        }
        return out;
    }

    public Class<DiscStackInsulatorBlockEntity> getBlockEntityClass() {
        return DiscStackInsulatorBlockEntity.class;
    }

    public BlockEntityType<? extends DiscStackInsulatorBlockEntity> getBlockEntityType() {
        return PPGContent.INSULATOR_DISC_STACK.get();
    }
}
