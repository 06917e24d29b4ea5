// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour: a piece of logic a SmartBlockEntity carries, ticked and saved with it.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;
    private int lazyTickRate;
    private int lazyTickCounter;

    public BlockEntityBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
        setLazyTickRate(10);
    }

    public abstract BehaviourType<?> getType();

    /** Runs once, on the owner's first tick in a level. */
    public void initialize() {
    }

    public void tick() {
        if (--lazyTickCounter <= 0) {
            lazyTickCounter = lazyTickRate;
            lazyTick();
        }
    }

    public void lazyTick() {
    }

    public void setLazyTickRate(int slowTickRate) {
        this.lazyTickRate = slowTickRate;
        this.lazyTickCounter = slowTickRate;
    }

    public void read(CompoundTag nbt, boolean clientPacket) {
    }

    public void write(CompoundTag nbt, boolean clientPacket) {
    }

    /** The owner is leaving the level (unloaded or removed). */
    public void unload() {
    }

    /** The owner's block was removed. */
    public void remove() {
    }

    /** The owner's block was broken: drop what it holds. */
    public void destroy() {
    }

    public BlockPos getPos() {
        return blockEntity.m_58899_();
    }

    public Level getWorld() {
        return blockEntity.m_58904_();
    }

    public static <T extends BlockEntityBehaviour> T get(BlockGetter reader, BlockPos pos, BehaviourType<T> type) {
        // A null reader gives null in this stub; Create's calls it unchecked, so it throws.
        BlockEntity be = reader == null ? null : reader.m_7702_(pos);
        return get(be, type);
    }

    public static <T extends BlockEntityBehaviour> T get(BlockEntity be, BehaviourType<T> type) {
        if (be instanceof SmartBlockEntity smart)
            return smart.getBehaviour(type);
        return null;
    }
}
