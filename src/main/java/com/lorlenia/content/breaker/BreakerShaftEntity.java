/*
 * Keeps a vertical link between a breaker above and a shaft-bottom block below as a non-physical
 * entity. Its two end positions travel to clients through synched data and are saved to NBT.
 * create fixes both ends and the spawn point. The server tick discards the entity and drops its
 * item once either end stops matching. The renderer and BreakerShaftBottom.findShaft read the ends
 * through getTop and getBottom.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.registry.PPGContent;

import dev.architectury.networking.NetworkManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Vertical shaft linking a breaker to the {@link BreakerShaftBottom} block
 * below it. Drawn by its renderer from {@link BreakerModels#SHAFT_SEGMENT}.
 */
public class BreakerShaftEntity extends Entity {

    /**
     * Longest reach in blocks: BreakerShaftItem scans at most this many blocks for the far end,
     * and BreakerShaftBottom.findShaft widens its search box upward by the same amount.
     */
    public static final int MAX_LENGTH = 24;

    private static final EntityDataAccessor<BlockPos> TOP = SynchedEntityData.m_135353_(BreakerShaftEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<BlockPos> BOTTOM = SynchedEntityData.m_135353_(BreakerShaftEntity.class, EntityDataSerializers.f_135038_);

    public BreakerShaftEntity(EntityType<?> type, Level level) {
        super(type, level);
        // No physics, so the entity neither falls nor is pushed by the blocks it sits in.
        this.f_19794_ = true;
    }

    public static BreakerShaftEntity create(Level level, BlockPos top, BlockPos bottom) {
        BreakerShaftEntity e = new BreakerShaftEntity(PPGContent.BREAKER_SHAFT.get(), level);
        // The entity sits at the horizontal centre of the bottom block, on its lower face; the
        // renderer draws every segment relative to this point.
        e.m_6034_(bottom.m_123341_() + 0.5, bottom.m_123342_(), bottom.m_123343_() + 0.5);
        e.f_19804_.m_135381_(TOP, top.m_7949_());
        e.f_19804_.m_135381_(BOTTOM, bottom.m_7949_());
        return e;
    }

    public BlockPos getTop() {
        return f_19804_.m_135370_(TOP);
    }

    public BlockPos getBottom() {
        return f_19804_.m_135370_(BOTTOM);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(TOP, BlockPos.f_121853_);
        f_19804_.m_135372_(BOTTOM, BlockPos.f_121853_);
    }

    /** Server side: drops the shaft as an item once either end is no longer valid. */
    @Override
    public void m_8119_() {
        if (m_9236_().f_46443_) {
            return;
        }
        BlockPos top = getTop();
        BlockPos bottom = getBottom();
        // Same rule the item applies when placing: a StandaloneDrive is refused even though it is
        // a BreakerShaftBottom, so replacing the bottom block with one breaks the shaft.
        boolean endsOk = m_9236_().m_8055_(top).m_60734_() instanceof TestBreakerBlock
            && m_9236_().m_8055_(bottom).m_60734_() instanceof BreakerShaftBottom
            && !(m_9236_().m_8055_(bottom).m_60734_() instanceof StandaloneDrive);
        if (!endsOk) {
            breakShaft();
        }
    }

    public void breakShaft() {
        // The item drops only on the server, while removal runs on both sides.
        if (!m_9236_().f_46443_) {
            m_19983_(new ItemStack(PPGContent.BREAKER_SHAFT_ITEM.get()));
        }
        m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public AABB m_6921_() {
        BlockPos top = getTop();
        BlockPos bottom = getBottom();
        // Render-culling box from the bottom block's corner to the far corner of the top block;
        // for bottom (0,60,0) and top (0,64,0) it covers y 60 to 65.
        return new AABB(bottom.m_123341_(), bottom.m_123342_(), bottom.m_123343_(),
            top.m_123341_() + 1, top.m_123342_() + 1, top.m_123343_() + 1);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key leaves the origin default from the synched-data definition.
        if (tag.m_128441_("Top")) {
            f_19804_.m_135381_(TOP, NbtUtils.m_129239_(tag.m_128469_("Top")));
        }
        if (tag.m_128441_("Bottom")) {
            f_19804_.m_135381_(BOTTOM, NbtUtils.m_129239_(tag.m_128469_("Bottom")));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Top", NbtUtils.m_129224_(getTop()));
        tag.m_128365_("Bottom", NbtUtils.m_129224_(getBottom()));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkManager.createAddEntityPacket(this);
    }
}
