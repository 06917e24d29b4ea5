// Stand-in for org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection: the terminals (and optionally the shape) of every state of a block, computed once per state.
package org.patryk3211.powergrid.electricity.base.terminals;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public class BlockStateTerminalCollection {
    private final Block block;
    private final Function<BlockState, TerminalBoundingBox[]> terminals;
    @Nullable
    private final Function<BlockState, VoxelShape> shapes;
    private final Map<BlockState, TerminalBoundingBox[]> terminalCache = new HashMap<>();
    private final Map<BlockState, VoxelShape> shapeCache = new HashMap<>();

    private BlockStateTerminalCollection(Block block, Function<BlockState, TerminalBoundingBox[]> terminals,
                                         @Nullable Function<BlockState, VoxelShape> shapes) {
        this.block = block;
        this.terminals = terminals;
        this.shapes = shapes;
    }

    public static <B extends Block> Builder<B> builder(B block) {
        return new Builder<>(block);
    }

    /** Maps every box of an array (null slots stay null). */
    public static TerminalBoundingBox[] each(TerminalBoundingBox[] boxes, UnaryOperator<TerminalBoundingBox> mapper) {
        TerminalBoundingBox[] out = new TerminalBoundingBox[boxes.length];
        for (int i = 0; i < boxes.length; i++)
            out[i] = boxes[i] == null ? null : mapper.apply(boxes[i]);
        return out;
    }

    /** The terminal slots of a state (slots may be null). */
    public synchronized TerminalBoundingBox[] get(BlockState state) {
        TerminalBoundingBox[] boxes = terminalCache.get(state);
        if (boxes == null) {
            boxes = terminals.apply(state);
            if (boxes == null)
                boxes = new TerminalBoundingBox[0];
            terminalCache.put(state, boxes);
        }
        return boxes;
    }

    @Nullable
    public TerminalBoundingBox get(BlockState state, int index) {
        TerminalBoundingBox[] boxes = get(state);
        return index < 0 || index >= boxes.length ? null : boxes[index];
    }

    /** The number of slots of the block's default state. */
    public int count() {
        return get(block.m_49966_()).length;
    }

    public boolean hasShapes() {
        return shapes != null;
    }

    @Nullable
    public synchronized VoxelShape getShape(BlockState state) {
        if (shapes == null)
            return null;
        return shapeCache.computeIfAbsent(state, shapes);
    }

    public static class Builder<B extends Block> {
        private final B block;
        private Function<BlockState, TerminalBoundingBox[]> terminals = state -> new TerminalBoundingBox[0];
        @Nullable
        private Function<BlockState, VoxelShape> shapes;

        private Builder(B block) {
            this.block = block;
        }

        public Builder<B> forAllStates(Function<BlockState, TerminalBoundingBox[]> terminals) {
            this.terminals = terminals;
            return this;
        }

        public Builder<B> withShapeMapper(Function<BlockState, VoxelShape> shapes) {
            this.shapes = shapes;
            return this;
        }

        public BlockStateTerminalCollection build() {
            return new BlockStateTerminalCollection(block, terminals, shapes);
        }
    }
}
