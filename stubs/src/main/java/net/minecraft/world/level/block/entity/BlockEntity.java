// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (with Forge's additions): data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** getLevel */
    public Level m_58904_() {
        return f_58857_;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** hasLevel */
    public boolean m_58898_() {
        return f_58857_ != null;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState: the state cached when the block was last set. */
    public BlockState m_58900_() {
        return blockState;
    }

    /** setBlockState */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** setChanged: marks the level's data dirty (kept as a count). */
    public void m_6596_() {
        // The game also updates the neighbours' comparator output unless the block is air; this
        // stub only calls changed.
        if (f_58857_ != null) f_58857_.changed(f_58858_);
    }

    /** isRemoved */
    public boolean m_58901_() {
        return removed;
    }

    /** setRemoved */
    public void m_7651_() {
        removed = true;
        invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() {
        removed = false;
    }

    /** load */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata: the block entity's saved data, as the chunk stores it. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: what goes to the client when the chunk is sent. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    // ---- Forge additions ----

    /** Called when the block entity joins a level. */
    public void onLoad() {
    }

    /** The client applies the update tag the server sent with the chunk or a block update: load. */
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + f_58858_;
    }
}
