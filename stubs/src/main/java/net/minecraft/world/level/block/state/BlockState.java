// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: one block with one value per property; asks its block's hooks.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final List<Comparable<?>> values;

    public BlockState(Block block, StateDefinition<Block, BlockState> definition, List<Comparable<?>> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    // ---- properties ----

    public Collection<Property<?>> m_61147_() {
        return definition.m_61092_();
    }

    public boolean m_61138_(Property<?> p) {
        return definition.indexOf(p) >= 0;
    }

    public Map<Property<?>, Comparable<?>> m_61148_() {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>();
        int i = 0;
        for (Property<?> p : definition.m_61092_()) m.put(p, values.get(i++));
        return Collections.unmodifiableMap(m);
    }

    private int index(Property<?> p) {
        int i = definition.indexOf(p);
        if (i < 0)
            throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + definition.m_61091_());
        return i;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        return (T) values.get(index(p));
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        // A property the block lacks fails here with the "Cannot get property" message from index;
        // the game's setValue throws the same exception type but says "Cannot set property".
        int i = index(p);
        if (!p.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block + ", it is not an allowed value");
        if (values.get(i).equals(value)) return this;
        List<Comparable<?>> v = new ArrayList<>(values);
        v.set(i, value);
        return definition.state(v);
    }

    public <T extends Comparable<T>> BlockState m_61122_(Property<T> p) {
        return m_61124_(p, p.next(m_61143_(p)));
    }

    // ---- what the block says ----

    public boolean m_60795_() {
        return block.isAir();
    }

    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    public boolean m_247087_() {
        return block.properties().replaceable;
    }

    public boolean m_60629_(BlockPlaceContext ctx) {
        return block.m_6864_(this, ctx);
    }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return m_60651_(level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return block.m_5940_(this, level, pos, ctx);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60742_(level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return block.m_5939_(this, level, pos, ctx);
    }

    public SoundType m_60827_() {
        return block.m_49962_(this);
    }

    public FluidState m_60819_() {
        return block.m_5888_(this);
    }

    public BlockState m_60717_(Rotation rot) {
        return block.m_6843_(this, rot);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return block.m_7898_(this, level, pos);
    }

    public BlockState m_60728_(Direction dir, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return block.m_7417_(this, dir, neighbour, level, pos, neighbourPos);
    }

    public void m_60690_(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        block.m_6861_(this, level, pos, from, fromPos, moving);
    }

    public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) {
        block.m_6807_(this, level, pos, old, moving);
    }

    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) {
        block.m_6810_(this, level, pos, newState, moving);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("Block{").append(block.id()).append('}');
        if (!values.isEmpty()) {
            b.append('[');
            int i = 0;
            for (Property<?> p : definition.m_61092_()) {
                if (i > 0) b.append(',');
                b.append(p.m_61708_()).append('=').append(name(p, values.get(i++)));
            }
            b.append(']');
        }
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
        return p.m_6940_((T) v);
    }
}
