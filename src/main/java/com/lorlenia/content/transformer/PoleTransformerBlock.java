/*
 * Builds the collision shapes and terminal boxes of the pole-mount can in two forms, standing and
 * hung, chosen by the POLE state property and rotated to the block's horizontal facing. Both forms
 * are computed once per variant in buildTerminalCollection and picked per state by the builder
 * lambdas. Sizes marked twoBlocks keep only a lower tank slice and no terminals here, and
 * PoleTransformerBushingsBlock supplies the rest. Placement sets POLE and the facing from the
 * clicked face.
 */
package com.lorlenia.content.transformer;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Pole-mount transformer body. Placed against a side face it hangs from the pole;
 * the largest size spans two blocks and needs the block above to be replaceable.
 */
public class PoleTransformerBlock extends DcTransformerBlock {
    /**
     * PoleTransformerBushingsBlock reads this same property, so both halves of a unit pick
     * matching hung or standing geometry.
     */
    public static final BooleanProperty POLE = BooleanProperty.m_61465_("pole");

    public PoleTransformerBlock(BlockBehaviour.Properties properties, DcTransformerVariant variant, @Nullable Supplier<? extends Block> bushings) {
        super(properties, variant, bushings);
        m_49959_(m_49966_().m_61124_(POLE, false));
    }

    @Override
    protected BlockStateTerminalCollection buildTerminalCollection(DcTransformerVariant variant) {
        // Two-block sizes get empty terminal arrays and only a slice shape, because the upper
        // block holds their terminals.
        boolean split = variant.poleSize().twoBlocks;
        var standing = split ? new TerminalBoundingBox[0] : terminals(variant, false);
        var hung = split ? new TerminalBoundingBox[0] : terminals(variant, true);
        var standingShape = split ? baseSliceShape(variant, false) : canShape(variant, false);
        var hungShape = split ? baseSliceShape(variant, true) : canShape(variant, true);

        return BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> {
                    // The facing's m_122435_ value minus 180 is the Y rotation applied to every
                    // terminal box, so the terminals turn with the shape.
                    int rotation = (int) state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING).m_122435_() - 180;
                    var terminals = state.m_61143_(POLE) ? hung : standing;
                    return BlockStateTerminalCollection.each(terminals, t -> t.rotateAroundY(rotation));
                })
                .withShapeMapper(state -> rotateShape(
                        state.m_61143_(POLE) ? hungShape : standingShape,
                        state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING)))
                .build();
    }

    /** Collision for the lower block of a two-block unit; the bushings block carries the terminals. */
    private static VoxelShape baseSliceShape(DcTransformerVariant variant, boolean hung) {
        DcTransformerVariant.PoleSize size = variant.poleSize();
        float y0 = hung ? size.hungTankBottom() : 0f;
        // Hung cans sit with their back 1 px from the z = 16 face, so XL (d 10) is centred at z
        // 10; standing cans are centred at z 8.
        float cz = hung ? 15 - size.d / 2f : 8f;
        float h = size.d / 2f + 0.5f;
        // The slice always reaches the block top and is clamped to z 0..16; for XL the half-width
        // is 5.5, so a standing slice spans z 2.5..13.5.
        VoxelShape shape = box(8 - h, y0, Math.max(0, cz - h), 8 + h, 16, Math.min(16, cz + h));
        if (hung) {
            shape = Shapes.m_83110_(shape, box(5 + 1.75f, y0 + 0.5f, 15, 5 + 4.25f, 16, 16));
        }
        return shape;
    }

    private static float lvY(DcTransformerVariant.PoleSize size, float y0) { return y0 + size.lvY; }

    private static TerminalBoundingBox[] terminals(DcTransformerVariant variant, boolean hung) {
        DcTransformerVariant.PoleSize p = variant.poleSize();
        float y0 = hung ? p.hungTankBottom() : 0f;
        // LV lugs sit on the tank's front face: z 15 - d when hung and 8 - d/2 when standing,
        // which is z 5 for a standing S.
        float cz = hung ? 15 - p.d / 2 : 8, lvZ = hung ? 15 - p.d : 8 - p.d / 2f;
        // HV top is tank bottom + height + 1 px lid + bushing: a standing S gives 0 + 10 + 1 + 2.5
        // = 13.5, and a hung S gives 2 + 13.5 = 15.5, 0.5 px below the block top.
        float hvTop = y0 + p.h + 1 + p.bushing;
        return new TerminalBoundingBox[] {
                hvTerminal(IDecoratedTerminal.POSITIVE, 8 - p.hvSep, cz, hvTop).withColor(0xFF3B3B),
                hvTerminal(IDecoratedTerminal.NEGATIVE, 8 + p.hvSep, cz, hvTop).withColor(0x3B80FF),
                lvTerminal(IDecoratedTerminal.POSITIVE, lvY(p, y0) + p.lvSpread, lvZ).withColor(0xFF3B3B),
                lvTerminal(IDecoratedTerminal.NEGATIVE, lvY(p, y0) - p.lvSpread, lvZ).withColor(0x3B80FF),
        };
    }

    private static TerminalBoundingBox hvTerminal(Component name, float x, float z, float top) {
        return new TerminalBoundingBox(name, x - 1.5, top - 2.0, z - 1.5, x + 1.5, top, z + 1.5);
    }

    private static TerminalBoundingBox lvTerminal(Component name, float y, float lvZ) {
        return new TerminalBoundingBox(name, 6.75, y - 1.25, lvZ - 2.0, 9.25, y + 1.25, lvZ + 0.5);
    }

    /** Collision for a one-block can: tank, HV bushings, LV lugs and, when hung, the mounting bracket. */
    private static VoxelShape canShape(DcTransformerVariant variant, boolean hung) {
        DcTransformerVariant.PoleSize p = variant.poleSize();
        float y0 = hung ? p.hungTankBottom() : 0f;
        float cz = hung ? 15 - p.d / 2 : 8, lvZ = hung ? 15 - p.d : 8 - p.d / 2f;
        // y1 is the lid top, so the bushing boxes end exactly at the hvTop used by the terminals.
        float h = p.d / 2 + 0.5f, y1 = y0 + p.h + 1;
        VoxelShape shape = box(8 - h, y0, cz - h, 8 + h, y1, cz + h);
        for (float x : new float[]{8 - p.hvSep, 8 + p.hvSep}) {
            shape = Shapes.m_83110_(shape, box(x - 1.5f, y1, cz - 1.5f, x + 1.5f, y1 + p.bushing, cz + 1.5f));
        }
        for (float side : new float[]{1, -1}) {
            float y = lvY(p, y0) + side * p.lvSpread;
            shape = Shapes.m_83110_(shape, box(7, y - 1, lvZ - 1.5f, 9, y + 1, lvZ));
        }
        if (hung) {
            // The bracket runs from 0.5 px above the tank bottom to 0.5 px below the lid top.
            shape = Shapes.m_83110_(shape, box(5 + 1.75f, y0 + 0.5f, 15, 5 + 4.25f, y0 + p.h + 0.5f, 16));
        }
        return shape;
    }

    private static VoxelShape box(float x0, float y0, float z0, float x1, float y1, float z1) {
        return Shapes.m_83048_(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // POLE is added after super's properties because the constructor and both lambdas read it
        // from every state.
        builder.m_61104_(POLE);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // Two-block sizes return null, refusing placement, unless the check on the position above
        // passes.
        if (getVariant().poleSize().twoBlocks
                && !context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60629_(context)) return null;
        Direction face = context.m_43719_();
        // When the clicked face passes the axis test, the can is hung facing that face; otherwise
        // it stands facing the opposite of m_8125_.
        if (face.m_122434_().m_122479_()) {
            return m_49966_().m_61124_(POLE, true).m_61124_(HORIZONTAL_FACING, face);
        }
        return m_49966_().m_61124_(POLE, false).m_61124_(HORIZONTAL_FACING, context.m_8125_().m_122424_());
    }
}
