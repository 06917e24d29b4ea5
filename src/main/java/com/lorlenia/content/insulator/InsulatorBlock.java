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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * A single-component insulator post. The wire attaches to a decorated
 * connector terminal on the protruding end.
 *
 * The geometry is a family of parameters (see {@link Geometry}). Posts taller
 * than one block place {@link InsulatorExtensionBlock} segments in the cells
 * behind the base, away from the mounting face.
 */
public class InsulatorBlock extends DirectionalElectricBlock implements IBE<InsulatorBlockEntity>,
        RatedInsulator, MountTyped, AnyWireDevice {
    /**
     * Quarter-turn rotation around the facing axis, applied to the terminal
     * when the state has it.
     */
    public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 3);

    /**
     * Geometry of the connector post.
     */
    public record Geometry(float height, float shapeWidth, float capWidth, float capHeight) {
        /**
         * The basic small post — a short stub with a decorated cap.
         */
        public static final Geometry SMALL_POST = new Geometry(3, 2, 2, 2);

        /**
         * Number of 16px segments above the base block.
         */
        public int segments() {
            // Number of cells past the first: height 3 gives 0, height 16 gives 0, height 17 gives
            // 1, height 40 gives 2.
            return (int) Math.ceil(height / 16f) - 1;
        }
    }

    /**
     * Fixed when constructed; both getRating overloads return it whatever the state.
     */
    private final float rating;
    private final Geometry geometry;
    private final MountType mountType;
    @Nullable
    private final Supplier<InsulatorExtensionBlock> extension;

    public InsulatorBlock(Properties properties, float rating) {
        this(properties, rating, Geometry.SMALL_POST, null);
    }

    public InsulatorBlock(Properties properties, float rating, Geometry geometry,
                          @Nullable Supplier<InsulatorExtensionBlock> extension) {
        this(properties, rating, geometry, extension, MountType.SOLID);
    }

    public InsulatorBlock(Properties properties, float rating, Geometry geometry,
                          @Nullable Supplier<InsulatorExtensionBlock> extension, MountType mountType) {
        super(properties);

        this.rating = rating;
        this.geometry = geometry;
        this.mountType = mountType;
        this.extension = extension;

        m_49959_(m_49966_()
                .m_61124_(AngledMount.ANGLED, false));

        // Terminal and shape are defined in FACING=DOWN orientation and
        // rotated per state below.
        float capRadius = geometry.capWidth() / 2;
        // Terminal box in pixels around the post tip: with SMALL_POST it spans 7..9 in X and Z and
        // 1..3 along the height.
        var baseTerminal = new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR,
                8 - capRadius, geometry.height() - geometry.capHeight(), 8 - capRadius,
                8 + capRadius, geometry.height(), 8 + capRadius);
        float postRadius = geometry.shapeWidth() / 2;
        // The base cell's shape is capped at 16 px; the rest of a taller post belongs to the
        // extension cells.
        VoxelShape baseShape = m_49796_(8 - postRadius, 0, 8 - postRadius,
                8 + postRadius, Math.min(geometry.height(), 16), 8 + postRadius);

        VoxelShaper shaper = VoxelShaper.forDirectional(baseShape, Direction.DOWN);
        // An angled mount leans the post by 45°; its footprint is wider by
        // sqrt(2), capped so it never pokes out of the cell.
        float angledRadius = Math.min(8f, postRadius * (float) Math.sqrt(2));
        VoxelShaper angledShaper = VoxelShaper.forDirectional(m_49796_(8 - angledRadius, 0,
                8 - angledRadius, 8 + angledRadius, Math.min(geometry.height(), 16), 8 + angledRadius), Direction.DOWN);

        // Terminal and shape are both derived from FACING per state, so they stay aligned with the
        // rendered model.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
            .forAllStates(state -> {
                Direction dir = state.m_61143_(FACING);
                var terminal = switch (dir) {
                    case DOWN -> baseTerminal;
                    case UP -> baseTerminal.rotateAroundX(180);
                    case NORTH -> baseTerminal.rotateAroundX(-90);
                    case SOUTH -> baseTerminal.rotateAroundX(90);
                    case EAST -> baseTerminal.rotateAroundX(90).rotateAroundY(-90);
                    case WEST -> baseTerminal.rotateAroundX(90).rotateAroundY(90);
                };
                // Only states that declare ROTATION spin the terminal; the quarter turns go about
                // the facing axis.
                if(state.m_61138_(ROTATION))
                    terminal = terminal.rotate(dir.m_122434_(), 90 * state.m_61143_(ROTATION));
                return new TerminalBoundingBox[]{terminal};
            })
            .withShapeMapper(state -> (AngledMount.isAngled(state) ? angledShaper : shaper)
                .get(state.m_61143_(FACING)))
            .build());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(AngledMount.ANGLED);
    }

    /**
     * The upper-segment block trailing this base, or null for posts that are
     * only the base block itself.
     */
    @Nullable
    public InsulatorExtensionBlock getExtensionBlock() {
        return extension == null ? null : extension.get();
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The clicked face is the wall the player built against.
        var wallSide = ctx.m_43719_();
        // The post points away from the wall, so FACING is opposite the clicked face.
        Direction facing = wallSide.m_122424_();
        var blockstate = m_49966_().m_61124_(FACING, facing);

        // Vertical mounts take their rotation from the player's horizontal
        // direction.
        int rotation = 0;
        if (wallSide.m_122434_() == Direction.Axis.Y) {
            // Horizontal index 0..3 from the player's view, which fits the ROTATION range of 0..3.
            rotation = ctx.m_8125_().m_122416_();
        }
        if (blockstate.m_61138_(ROTATION))
            blockstate = blockstate.m_61124_(ROTATION, rotation);

        // Mounts that don't allow solid support take the angled variant on an
        // angled girder, unless the player is sneaking.
        if (!mountType.allowsSolid() && !ctx.m_7078_()
                && AngledMount.onAngledGirder(ctx.m_43725_(), ctx.m_8083_(), facing))
            blockstate = blockstate.m_61124_(AngledMount.ANGLED, true);

        // Every cell the post occupies beyond the base must be free.
        Direction away = wallSide;
        // Placement fails when any cell the post would fill is outside the build area or cannot be
        // replaced.
        for (int segment = 1; segment <= geometry.segments(); ++segment) {
            BlockPos cell = ctx.m_8083_().m_5484_(away, segment);
            if (!ctx.m_43725_().m_46739_(cell)
                    || !ctx.m_43725_().m_8055_(cell).m_60629_(ctx))
                return null;
        }
        return blockstate;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Extension cells are placed only on the server, and only for posts that have an extension
        // block.
        if (level.f_46443_ || extension == null)
            return;
        Direction facing = state.m_61143_(FACING);
        Direction away = facing.m_122424_();
        // The angled flag rides along so the whole post leans as one.
        boolean angled = state.m_61143_(AngledMount.ANGLED);
        for (int segment = 1; segment <= geometry.segments(); ++segment) {
            // Each segment gets FACING pointing back at the base and SEGMENT equal to its
            // distance, which basePos relies on.
            level.m_7731_(pos.m_5484_(away, segment),
                    extension.get().m_49966_()
                            .m_61124_(InsulatorExtensionBlock.FACING, facing)
                            .m_61124_(InsulatorExtensionBlock.SEGMENT, segment)
                            .m_61124_(AngledMount.ANGLED, angled), 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Extensions are cleared only when the block really changes, not on a state-only update of
        // the same block.
        if (!state.m_60713_(newState.m_60734_()) && extension != null) {
            Direction facing = state.m_61143_(FACING);
            Direction away = facing.m_122424_();
            for (int segment = 1; segment <= geometry.segments(); ++segment) {
                BlockPos cell = pos.m_5484_(away, segment);
                BlockState existing = level.m_8055_(cell);
                // Only remove extension cells belonging to this post.
                if (existing.m_60734_() == extension.get()
                        && existing.m_61143_(InsulatorExtensionBlock.FACING) == facing)
                    level.m_7471_(cell, false);
            }
        }
        // The super call comes after the loop, while this post's state is still in hand.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        // Segmented posts keep their orientation.
        if (geometry.segments() > 0)
            return originalState;
        // Wrenching along the facing axis toggles the angled variant.
        if (targetedFace.m_122434_() == originalState.m_61143_(FACING).m_122434_())
            return originalState.m_61122_(AngledMount.ANGLED);
        return super.getRotatedBlockState(originalState, targetedFace);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = super.m_49635_(state, builder);
        // Angled posts drop the angled item instead of the base item, keeping each stack count.
        Item angled = AngledMount.isAngled(state) ? AngledMount.angledItem(this) : null;
        if (angled == null)
            return drops;
        List<ItemStack> converted = new ArrayList<>();
        for (ItemStack stack : drops)
            converted.add(stack.m_150930_(m_5456_()) ? new ItemStack(angled, stack.m_41613_()) : stack);
        return converted;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Middle-click picks the variant that matches the placed post.
        return new ItemStack(AngledMount.itemFor(state));
    }

    /**
     * This post's rating.
     */
    public float getRating() {
        return rating;
    }

    /**
     * State-dependent rating.
     */
    @Override
    public float getRating(BlockState state) {
        return rating;
    }

    /**
     * This post's geometry.
     */
    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public MountType getMountType() {
        return mountType;
    }

    @Override
    public Class<InsulatorBlockEntity> getBlockEntityClass() {
        return InsulatorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends InsulatorBlockEntity> getBlockEntityType() {
        return PPGContent.INSULATOR.get();
    }
}
