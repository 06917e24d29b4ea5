// Stand-in for Create's com.simibubi.create.foundation.blockEntity.SmartBlockEntity: a block entity carrying behaviours that it ticks, saves and syncs.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public abstract class SmartBlockEntity extends BlockEntity {
    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();
    private boolean initialized;
    private boolean removed;
    private int lazyTickRate;
    private int lazyTickCounter;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        setLazyTickRate(10);
        List<BlockEntityBehaviour> list = new ArrayList<>();
        // addBehaviours has an empty default in this stub; in Create it is abstract, so every
        // subclass must supply it.
        addBehaviours(list);
        for (BlockEntityBehaviour b : list)
            behaviours.put(b.getType(), b);
    }

    /** Adds this block entity's behaviours; called once, from the constructor. */
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }

    protected void forEachBehaviour(Consumer<BlockEntityBehaviour> action) {
        for (BlockEntityBehaviour b : new ArrayList<>(behaviours.values()))
            action.accept(b);
    }

    /** Runs every tick: initializes on the first tick in a level, then lazy-ticks and ticks the behaviours. */
    public void tick() {
        if (!initialized && m_58898_()) {
            initialized = true;
            initialize();
        }
        if (--lazyTickCounter <= 0) {
            lazyTickCounter = lazyTickRate;
            lazyTick();
        }
        forEachBehaviour(BlockEntityBehaviour::tick);
    }

    /** Runs once, on the first tick in a level. */
    public void initialize() {
        forEachBehaviour(BlockEntityBehaviour::initialize);
        lazyTick();
    }

    /** Runs every {@link #setLazyTickRate lazy tick rate} ticks. */
    public void lazyTick() {
    }

    public void setLazyTickRate(int slowTickRate) {
        this.lazyTickRate = slowTickRate;
        this.lazyTickCounter = slowTickRate;
    }

    /** Saves this block entity and its behaviours; {@code clientPacket} marks data sent to clients. */
    protected void write(CompoundTag tag, boolean clientPacket) {
        forEachBehaviour(b -> b.write(tag, clientPacket));
    }

    /** Loads this block entity and its behaviours. */
    protected void read(CompoundTag tag, boolean clientPacket) {
        forEachBehaviour(b -> b.read(tag, clientPacket));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        write(tag, false);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        read(tag, false);
        super.m_142466_(tag);
    }

    /** The data sent to clients. */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        write(tag, true);
        return tag;
    }

    /** Applies data received from the server (Create's onDataPacket and handleUpdateTag both read it so). */
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        read(tag, true);
    }

    /** Sends this block entity's client data to the players watching it. */
    public void sendData() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 2 | 4 | 16);
        }
    }

    /** Marks the block entity changed and sends its data. */
    public void notifyUpdate() {
        m_6596_();
        sendData();
    }

    protected boolean isItemHandlerCap(Capability<?> cap) {
        return cap == ForgeCapabilities.ITEM_HANDLER;
    }

    /** Removed from the level: runs {@link #remove} once; behaviours unload. */
    @Override
    public void m_7651_() {
        super.m_7651_();
        if (!removed) {
            removed = true;
            remove();
        }
        invalidate();
    }

    /** The block entity leaves the level: behaviours unload. */
    public void invalidate() {
        forEachBehaviour(BlockEntityBehaviour::unload);
    }

    /** The block was removed. */
    public void remove() {
        forEachBehaviour(BlockEntityBehaviour::remove);
    }

    /** The block was broken: behaviours drop what they hold. */
    public void destroy() {
        forEachBehaviour(BlockEntityBehaviour::destroy);
    }
}
