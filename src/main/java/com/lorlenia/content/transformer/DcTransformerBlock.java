/*
 * Base block of a DC transformer unit: it carries a horizontal facing and, for split-terminal
 * variants, builds a column above itself when placed, with a bushings head in the top cell and
 * filler blocks between. Placement is refused unless every cell above the base can be replaced,
 * and the base clears the filler and head cells above it when it changes block type. The winding
 * lives in the base's block entity and moves into the item form through itemFor, while the tooltip
 * reads it back from the stack or falls back to the variant's nameplate voltages.
 */
package com.lorlenia.content.transformer;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * DC unit transformer.
 *
 * <p>Variants without split terminals occupy a single block. Split-terminal variants
 * stack filler blocks and a bushings head above the base block, up to
 * {@link #MAX_CELLS} blocks tall. The block entity carries an optional
 * {@link TransformerWinding} taken from the placed item.
 */
public class DcTransformerBlock extends ElectricBlock implements IBE<DcTransformerBlockEntity>, AnyWireDevice {
    /**
     * The only state property this block declares; placement, rotation and mirroring all set or
     * transform it, and placement copies it onto the bushings head.
     */
    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.f_61374_;

    /**
     * Fixed per block instance; cells() and the tooltip read from it.
     */
    private final DcTransformerVariant variant;
    /**
     * When null, placement writes no upper cells even if cells() is above 1.
     */
    @Nullable
    private final Supplier<? extends Block> bushings;

    /** The tallest footprint, in blocks. */
    public static final int MAX_CELLS = 4;

    public DcTransformerBlock(BlockBehaviour.Properties properties, DcTransformerVariant variant,
            @Nullable Supplier<? extends Block> bushings) {
        super(properties);
        this.variant = variant;
        this.bushings = bushings;
        // Every state gets an empty terminal array and a full-cube shape here, so this base
        // exposes no terminals of its own unless a subclass overrides buildTerminalCollection.
        setTerminalCollection(buildTerminalCollection(variant));
    }

    protected BlockStateTerminalCollection buildTerminalCollection(DcTransformerVariant variant) {
        return BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> BlockStateTerminalCollection.each(new TerminalBoundingBox[0], t -> t))
                .withShapeMapper(state -> Shapes.m_83144_())
                .build();
    }

    protected static VoxelShape rotateShape(VoxelShape authored, Direction facing) {
        // Converts the facing's yaw into quarter turns relative to 180 degrees, with the +4
        // keeping the result non-negative: 180 gives 0 turns, 270 gives 1, 0 gives (-2+4)%4 = 2,
        // and 90 gives (-1+4)%4 = 3.
        int quarterTurns = (((int) facing.m_122435_() - 180) / 90 + 4) % 4;
        VoxelShape result = authored;
        for (int i = 0; i < quarterTurns; i++)
            result = rotateOnce(result);
        return result;
    }

    /** Rotates a shape a quarter turn about the vertical axis. */
    protected static VoxelShape rotateOnce(VoxelShape shape) {
        // A one-element array lets the lambda below replace the accumulated shape, which starts
        // empty.
        VoxelShape[] out = { Shapes.m_83040_() };
        // Each box (x, z) maps to (1-maxZ..1-minZ, minX..maxX); for example x 0..0.25, z 0.5..1
        // becomes x 0..0.5, z 0..0.25, and the result is joined into the accumulator.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                out[0] = Shapes.m_83148_(out[0],
                        Shapes.m_83048_(1 - maxZ, minY, minX, 1 - minZ, maxY, maxX), BooleanOp.f_82695_));
        return out[0].m_83296_();
    }

    public DcTransformerVariant getVariant() {
        return variant;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HORIZONTAL_FACING);
    }

    // ---- multiblock helpers ----

    public static boolean isUnitPart(Block block) {
        // True for any of the three block kinds that can make up a column.
        return block instanceof DcTransformerBlock
                || block instanceof DcTransformerFillerBlock
                || block instanceof DcTransformerBushingsBlock;
    }

    /** Finds the base block beneath a bushings head */
    @Nullable
    public static BlockPos findBaseBelow(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Checks at most MAX_CELLS-1 = 3 cells below pos: a head at y=10 with fillers at 9 and 8
        // finds a base at 7, but a base four cells down is not found.
        for (int i = 1; i < MAX_CELLS; i++) {
            Block block = level.m_8055_(below).m_60734_();
            if (block instanceof DcTransformerBlock)
                return below;
            // Any block that is neither a base nor a filler ends the search, so a gap in the
            // column returns null.
            if (!(block instanceof DcTransformerFillerBlock))
                return null;
            below = below.m_7495_();
        }
        return null;
    }

    /** How many vertical cells this variant occupies */
    public int cells() {
        if (!variant.splitTerminals())
            return 1;
        // Split-terminal variants lettered "a" take the variant's own cell count; every other
        // split-terminal variant is two cells, a base plus a head.
        return "a".equals(variant.letter()) ? variant.cells() : 2;
    }

    // ---- placement ----

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        for (int i = 1; i < cells(); i++) {
            // Returning null refuses the placement when any cell above the base, up to cells()-1,
            // cannot be replaced.
            if (!context.m_43725_().m_8055_(context.m_8083_().m_6630_(i)).m_60629_(context))
                return null;
        }
        // Face the placing player
        return m_49966_()
                .m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
    }

    /** The item for a column, carrying its stored winding if one was set. */
    public static ItemStack itemFor(BlockGetter level, BlockPos basePos) {
        BlockState state = level.m_8055_(basePos);
        // The stack is of whatever block is at basePos; only a stored winding is written, so an
        // unwound column yields a plain item.
        ItemStack stack = new ItemStack(state.m_60734_());
        if (level.m_7702_(basePos) instanceof DcTransformerBlockEntity be
                && be.storedWinding() != null)
            be.storedWinding().writeTo(stack);
        return stack;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block on the base returns the same stack as itemFor, carrying the stored winding.
        return itemFor(level, pos);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        TransformerWinding wound = TransformerWinding.fromStack(stack);
        // The winding is applied only on the server, and only when the stack carries one; an
        // unwound stack leaves the entity on its nameplate winding.
        if (wound != null && !level.f_46443_
                && level.m_7702_(pos) instanceof DcTransformerBlockEntity be)
            be.setWinding(wound);
        // Single-cell variants, or a block without a bushings supplier, stop here with no upper
        // cells.
        if (cells() < 2 || bushings == null)
            return;
        // Copy the facing, and the pole flag where both states carry one
        BlockState top = bushings.get().m_49966_()
                .m_61124_(HORIZONTAL_FACING, state.m_61143_(HORIZONTAL_FACING));
        if (top.m_61138_(PoleTransformerBlock.POLE) && state.m_61138_(PoleTransformerBlock.POLE))
            top = top.m_61124_(PoleTransformerBlock.POLE, state.m_61143_(PoleTransformerBlock.POLE));
        // The head goes in the top cell: with 4 cells it sits at pos+3, with 2 cells at pos+1.
        level.m_7731_(pos.m_6630_(cells() - 1), top, 3);
        BlockState filler = PPGContent.DC_TRANSFORMER_FILLER_BLOCK.get().m_49966_();
        // Fillers fill the cells strictly between base and head: pos+1 and pos+2 for 4 cells, none
        // for 2.
        for (int i = 1; i < cells() - 1; i++)
            level.m_7731_(pos.m_6630_(i), filler, 3);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState,
                      boolean isMoving) {
        super.m_6810_(state, level, pos, newState, isMoving);
        // Only a change of block type removes the upper cells
        if (state.m_60713_(newState.m_60734_()))
            return;
        // Only filler and bushings blocks are removed from the cells above; any other block found
        // there is left alone.
        for (int i = 1; i < cells(); i++) {
            Block above = level.m_8055_(pos.m_6630_(i)).m_60734_();
            if (above instanceof DcTransformerBushingsBlock
                    || above instanceof DcTransformerFillerBlock)
                level.m_7471_(pos.m_6630_(i), false);
        }
    }

    // ---- rotation ----

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(HORIZONTAL_FACING,
                rot.m_55954_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is done by rotating the state by the rotation the mirror gives for the current
        // facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(HORIZONTAL_FACING)));
    }

    // ---- info ----

    @Override
    public void m_5871_(ItemStack stack, BlockGetter level, List<Component> tooltip,
                      TooltipFlag flag) {
        super.m_5871_(stack, level, tooltip, flag);
        // The stack's winding if it has one, else the variant's nameplate voltages
        TransformerWinding wound = TransformerWinding.fromStack(stack);
        if (wound != null)
            tooltip.add(Component.m_237110_("tooltip.lorlenia.dc_transformer.wound",
                            TransformerWinding.volts(wound.hv()), TransformerWinding.volts(wound.lv()))
                    .m_130940_(ChatFormatting.GOLD));
        else
            tooltip.add(Component.m_237110_("tooltip.lorlenia.dc_transformer.unwound",
                            TransformerWinding.volts(variant.hvVolts()),
                            TransformerWinding.volts(variant.lvVolts()))
                    .m_130940_(ChatFormatting.GRAY));
        // Added whether or not the stack is wound, so the voltage classes and VA rating always
        // come from the variant.
        tooltip.add(Component.m_237110_("tooltip.lorlenia.dc_transformer.classes",
                        variant.hvClass().label, variant.lvClass().label,
                        kva(variant.ratedVa()))
                .m_130940_(ChatFormatting.DARK_GRAY));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237115_("tooltip.lorlenia.dc_transformer.1")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_(variant.poleStyle()
                            ? "tooltip.lorlenia.dc_transformer.2_pole"
                            : "tooltip.lorlenia.dc_transformer.2")
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237115_("tooltip.lorlenia.hold_shift")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        // These two warning lines are added regardless of the shift state.
        tooltip.add(Component.m_237115_("tooltip.lorlenia.dc_transformer.tap_warning.1")
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.lorlenia.dc_transformer.tap_warning.2")
                .m_130940_(ChatFormatting.RED));
    }

    /** Formats a VA rating, reusing the volt formatter's magnitude prefix. */
    static String kva(double va) {
        // Formats the VA value with the volt formatter and appends "A", so the output is whatever
        // volts() returns followed by that letter.
        return TransformerWinding.volts(va) + "A";
    }

    // ---- block entity ----

    @Override
    public Class<DcTransformerBlockEntity> getBlockEntityClass() {
        return DcTransformerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DcTransformerBlockEntity> getBlockEntityType() {
        return PPGContent.DC_TRANSFORMER.get();
    }
}
