/*
 * Builds the terminal boxes and collision shape for the upper block of a two-block pole can, in
 * the same standing and hung forms as PoleTransformerBlock and keyed by its POLE property. The
 * geometry is the same can measured from the lower block's origin, shifted down 16 px. The tank
 * therefore continues from y = 0 here, and the bushings and LV lugs land where the lower block's
 * numbers would put them. Shapes and terminals are built once per variant and rotated per state by
 * the facing.
 */
package com.lorlenia.content.transformer;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/** Upper block of a two-block pole transformer; it carries the terminals and the top of the can. */
public class PoleTransformerBushingsBlock extends DcTransformerBushingsBlock {
    public PoleTransformerBushingsBlock(BlockBehaviour.Properties properties, DcTransformerVariant variant, Supplier<? extends Block> base) {
        super(properties, variant, base);
        m_49959_(m_49966_().m_61124_(PoleTransformerBlock.POLE, false));
    }

    @Override
    protected BlockStateTerminalCollection buildTerminalCollection(DcTransformerVariant variant) {
        var standing = terminals(variant, false);
        var hung = terminals(variant, true);
        var standingShape = canTopShape(variant, false);
        var hungShape = canTopShape(variant, true);
        return BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> {
                    // Uses the same rotation rule as the lower block, so both halves turn
                    // together.
                    int rotation = (int) state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING).m_122435_() - 180;
                    var terminals = state.m_61143_(PoleTransformerBlock.POLE) ? hung : standing;
                    return BlockStateTerminalCollection.each(terminals, t -> t.rotateAroundY(rotation));
                })
                .withShapeMapper(state -> DcTransformerBlock.rotateShape(
                        state.m_61143_(PoleTransformerBlock.POLE) ? hungShape : standingShape,
                        state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING)))
                .build();
    }

    private static TerminalBoundingBox[] terminals(DcTransformerVariant variant, boolean hung) {
        DcTransformerVariant.PoleSize p = variant.poleSize();
        // Subtracting 16 gives positions in this block's frame: a hung XL starts at 9 - 16 = -7,
        // and a standing one at -16.
        float y0 = (hung ? p.hungTankBottom() : 0) - 16;
        float cz = hung ? 15 - p.d / 2 : 8, lvZ = hung ? 15 - p.d : 8 - p.d / 2f;
        // For a hung XL, hvTop = -7 + 18 + 1 + 3.5 = 15.5 and lvY = -7 + 17 = 10; for a standing
        // one, hvTop is 6.5 and lvY is 1.
        float hvTop = y0 + p.h + 1 + p.bushing, lvY = y0 + p.lvY;
        return new TerminalBoundingBox[] {
                canHvTerminal(IDecoratedTerminal.POSITIVE, 8 - p.hvSep, cz, hvTop).withColor(0xFF3B3B),
                canHvTerminal(IDecoratedTerminal.NEGATIVE, 8 + p.hvSep, cz, hvTop).withColor(0x3B80FF),
                canLvTerminal(IDecoratedTerminal.POSITIVE, 8 - p.lvSpread, lvY, lvZ).withColor(0xFF3B3B),
                canLvTerminal(IDecoratedTerminal.NEGATIVE, 8 + p.lvSpread, lvY, lvZ).withColor(0x3B80FF),
        };
    }

    private static TerminalBoundingBox canHvTerminal(Component name, float x, float z, float top) {
        return new TerminalBoundingBox(name, x - 1.5, top - 2.0, z - 1.5, x + 1.5, top, z + 1.5);
    }

    private static TerminalBoundingBox canLvTerminal(Component name, float x, float y, float lvZ) {
        // This box is 1.9 px wide; with XL's lvSpread of 1, the two LV boxes span x 6.05..7.95 and
        // 8.05..9.95.
        return new TerminalBoundingBox(name, x - 0.95, y - 1.25, lvZ - 2.0, x + 0.95, y + 1.25, lvZ + 0.5);
    }

    private static VoxelShape canTopShape(DcTransformerVariant variant, boolean hung) {
        DcTransformerVariant.PoleSize p = variant.poleSize();
        float y0 = (hung ? p.hungTankBottom() : 0) - 16;
        float cz = hung ? 15 - p.d / 2 : 8, lvZ = hung ? 15 - p.d : 8 - p.d / 2f;
        float h = p.d / 2 + 0.5f, y1 = y0 + p.h + 1;
        // The tank runs from this block's floor up to y1 and is clamped to z 0..16; a standing XL
        // ends at -16 + 19 = 3 and a hung one at 12.
        VoxelShape shape = box(8 - h, 0, Math.max(0, cz - h), 8 + h, y1, Math.min(16, cz + h));
        for (float x : new float[] {8 - p.hvSep, 8 + p.hvSep}) {
            shape = Shapes.m_83110_(shape, box(x - 1.5f, y1, cz - 1.5f, x + 1.5f, y1 + p.bushing, cz + 1.5f));
        }
        for (float side : new float[] {1, -1}) {
            float x = 8 + side * p.lvSpread;
            // The LV lugs here are 1.5 px cubes centred on x = 8 ± lvSpread at height y0 + lvY.
            shape = Shapes.m_83110_(shape, box(x - 0.75f, y0 + p.lvY - 0.75f, lvZ - 1.5f, x + 0.75f, y0 + p.lvY + 0.75f, lvZ));
        }
        if (hung) {
            // The hung bracket continues from the floor to 0.5 px below the lid top, which is 11.5
            // for XL.
            shape = Shapes.m_83110_(shape, box(5 + 1.75f, 0, 15, 5 + 4.25f, y0 + p.h + 0.5f, 16));
        }
        return shape;
    }

    private static VoxelShape box(float x0, float y0, float z0, float x1, float y1, float z1) {
        return Shapes.m_83048_(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // Registers the lower block's POLE property, which the constructor and both lambdas read
        // on every state.
        builder.m_61104_(PoleTransformerBlock.POLE);
    }
}
