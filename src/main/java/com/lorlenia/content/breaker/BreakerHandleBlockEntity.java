package com.lorlenia.content.breaker;

import com.lorlenia.registry.PPGContent;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side state for the breaker handle: eases the rendered lever from the previous to the
 * current position over a few ticks so a throw doesn't snap. This BE holds no saved state of its
 * own; the target comes from the handle's {@code open} property.
 */
public class BreakerHandleBlockEntity extends BlockEntity {

    /** Progress step applied per client tick. */
    private static final float ANIM_SPEED = 0.25f;

    private float progress;
    private float prevProgress;

    public BreakerHandleBlockEntity(BlockPos pos, BlockState state) {
        super(PPGContent.BREAKER_HANDLE.get(), pos, state);
        // The progress starts at the current state so the lever does not animate when the chunk
        // loads.
        float p = state.m_61143_(BreakerHandleBlock.OPEN) ? 1f : 0f;
        progress = p;
        prevProgress = p;
    }

    /** Ease the displayed position toward the handle's own {@code open} state (logical client, tick). */
    public void clientTick(BlockState mirror) {
        // prevProgress is saved before the step so getProgress can interpolate across the tick.
        prevProgress = progress;
        float target = mirror.m_61143_(BreakerHandleBlock.OPEN) ? 1f : 0f;
        // At 0.25 per tick a full throw takes 4 ticks, and min and max clamp each step so it never
        // overshoots the target.
        if (progress < target)
            progress = Math.min(target, progress + ANIM_SPEED);
        else if (progress > target)
            progress = Math.max(target, progress - ANIM_SPEED);
    }

    /** Eased travel 0 (closed) … 1 (open). */
    public float getProgress(float partialTick) {
        // This blends linearly from prevProgress at partialTick 0 to progress at partialTick 1.
        return Mth.m_14179_(partialTick, prevProgress, progress);
    }
}
