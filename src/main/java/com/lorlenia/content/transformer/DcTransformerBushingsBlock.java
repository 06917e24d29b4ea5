/*
 * Defines the bushing part of a DC transformer, which stands on the base block. It builds four
 * color-coded terminal boxes and a collision shape from the variant's pixel dimensions, and
 * rotates both for each horizontal facing state. Breaking the bushings also breaks the base found
 * below. The block gives itself up when the block beneath stops being a unit part, and pick-block
 * yields the base's item.
 */
package com.lorlenia.content.transformer;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Transformer bushing part, standing on top of the transformer's base block.
 * Four terminals: the HV pair (+, −) followed by the LV pair (+, −).
 */
public class DcTransformerBushingsBlock extends ElectricBlock
        implements IBE<DcTransformerBushingsBlockEntity>, AnyWireDevice {

    private final DcTransformerVariant variant;
    /**
     * Supplies the block whose item pick-block returns when no base can be found below.
     */
    private final Supplier<? extends Block> base;

    public DcTransformerBushingsBlock(BlockBehaviour.Properties properties, DcTransformerVariant variant,
                                      Supplier<? extends Block> base) {
        super(properties);
        this.variant = variant;
        this.base = base;
        // Built once per block instance. Every state shares the same four authored boxes, and each
        // state rotates them by its own facing.
        this.setTerminalCollection(buildTerminalCollection(variant));
    }

    protected BlockStateTerminalCollection buildTerminalCollection(DcTransformerVariant variant) {
        var terminals = terminals(variant);
        VoxelShape shape = authoredShape(variant);
        return BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> {
                    // The Y rotation is the facing's angle minus 180, so a facing whose angle is
                    // 180 gets a rotation of zero.
                    int angle = (int) state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING).m_122435_() - 180;
                    return BlockStateTerminalCollection.each(terminals, t -> t.rotateAroundY(angle));
                })
                .withShapeMapper(state -> DcTransformerBlock.rotateShape(shape, state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING)))
                .build();
    }

    public DcTransformerVariant getVariant() {
        return variant;
    }

    // ── Terminals ───────────────────────────────────────────────────────────

    /** Red (+) / blue (−) terminal colors. */
    private static final int POS_COLOR = 0xFF3B3B;
    private static final int NEG_COLOR = 0x3B80FF;

    /**
     * The array order (HV+, HV−, LV+, LV−) is the terminal index order that
     * DcTransformerBushingsBlockEntity uses for indices 0–3, so reordering it would swap windings
     * or polarity.
     */
    private static TerminalBoundingBox[] terminals(DcTransformerVariant variant) {
        // Terminals take their color from the polarity.
        return new TerminalBoundingBox[]{
                terminal(IDecoratedTerminal.POSITIVE, variant.bushingXPositive(), variant.hvZ(), variant.hvTopLocal())
                        .withColor(POS_COLOR),
                terminal(IDecoratedTerminal.NEGATIVE, variant.bushingXNegative(), variant.hvZ(), variant.hvTopLocal())
                        .withColor(NEG_COLOR),
                terminal(IDecoratedTerminal.POSITIVE, variant.bushingXPositive(), variant.lvZ(), variant.lvTopLocal())
                        .withColor(POS_COLOR),
                terminal(IDecoratedTerminal.NEGATIVE, variant.bushingXNegative(), variant.lvZ(), variant.lvTopLocal())
                        .withColor(NEG_COLOR),
        };
    }

    /** A 6×6×4 terminal box on top of a bushing at horizontal center ({@code cx}, {@code cz}). */
    protected static TerminalBoundingBox terminal(Component name, float cx, float cz, float top) {
        // Coordinates stay in pixels, unlike column(). For example, cx=8, cz=5, top=16 gives x
        // 5..11, y 12..16, z 2..8.
        return new TerminalBoundingBox(name, cx - 3, top - 4, cz - 3, cx + 3, top, cz + 3);
    }

    /** Collision shape: the lid slab, the crossbar of power-class units and the four bushing posts. */
    private static VoxelShape authoredShape(DcTransformerVariant variant) {
        var size = variant.sizeClass();
        VoxelShape shape = Shapes.m_83040_();
        // Lid slab, if the variant has one.
        float slab = variant.lidTopLocal();
        // A lid height of zero or less means the variant has no lid slab, so the starting shape is
        // kept.
        if (slab > 0) {
            shape = Shapes.m_83048_(0, 0, 0, 1, slab / 16.0, 1);
        }
        if (size == DcTransformerVariant.SizeClass.POWER) {
            // The crossbar starts at the bushing base measured from the top-local origin, clamped
            // at 0, and is 3.5 px tall. For example, aBushBase 20 and origin 16 give from=4 and
            // to=7.5. It spans the full X width and z 6.5..11.5 px.
            float from = Math.max(0, variant.aBushBase() - variant.topLocalOrigin());
            float to = from + 3.5f;
            shape = Shapes.m_83110_(shape, Shapes.m_83048_(0, from / 16.0, 6.5 / 16.0, 1, to / 16.0, 11.5 / 16.0));
        }
        // LV posts start at their base, but never below the lid slab.
        float lvFrom = Math.max(slab, variant.aLvBase() - variant.topLocalOrigin());
        // Each pass adds the HV and LV posts for one polarity's X position, so the four posts line
        // up under the four terminal boxes.
        for (float cx : new float[]{variant.bushingXPositive(), variant.bushingXNegative()}) {
            shape = Shapes.m_83124_(shape,
                    column(cx, variant.hvZ(), slab, variant.hvTopLocal()),
                    column(cx, variant.lvZ(), lvFrom, variant.lvTopLocal()));
        }
        return shape;
    }

    /**
     * Makes a 6×6 px post centered on (cx, cz), converting pixel values to block units by dividing
     * by 16.
     */
    private static VoxelShape column(float cx, float cz, float from, float to) {
        return Shapes.m_83048_((cx - 3) / 16.0, from / 16.0, (cz - 3) / 16.0,
                (cx + 3) / 16.0, to / 16.0, (cz + 3) / 16.0);
    }

    // ── Plumbing ────────────────────────────────────────────────────────────

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DcTransformerBlock.HORIZONTAL_FACING);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaks the base block below as well, so removing the bushings takes the unit with it.
        // When findBaseBelow returns null, only this block is broken.
        BlockPos base = DcTransformerBlock.findBaseBelow(level, pos);
        if (base != null) {
            level.m_46961_(base, !player.m_7500_());
        }
        super.m_5707_(level, pos, state, player);
    }

    /**
     * Only a change directly below matters. If that neighbor is not a transformer unit part, the
     * bushings return a replacement state instead of staying in place.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // No transformer part under the bushing → crumble.
        if (direction == Direction.DOWN && !DcTransformerBlock.isUnitPart(neighborState.m_60734_())) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target,
                                       BlockGetter level, BlockPos pos, Player player) {
        BlockPos basePos = DcTransformerBlock.findBaseBelow(level, pos);
        // With no base below, falls back to the item of the supplied base block. Otherwise
        // DcTransformerBlock.itemFor chooses the item from the base position.
        return basePos == null ? new ItemStack(base.get()) : DcTransformerBlock.itemFor(level, basePos);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Rotation and mirroring change only the facing. Terminals and shape follow through the
        // per-state mappers set in buildTerminalCollection.
        return state.m_61124_(DcTransformerBlock.HORIZONTAL_FACING,
                rot.m_55954_(state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING)));
    }

    // ── Block entity ────────────────────────────────────────────────────────

    @Override
    public Class<DcTransformerBushingsBlockEntity> getBlockEntityClass() {
        return DcTransformerBushingsBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DcTransformerBushingsBlockEntity> getBlockEntityType() {
        // The entity type is read from the registry on each call.
        return PPGContent.DC_TRANSFORMER_BUSHINGS.get();
    }
}
