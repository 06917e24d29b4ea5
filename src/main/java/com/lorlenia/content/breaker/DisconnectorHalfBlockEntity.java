package com.lorlenia.content.breaker;

import com.lorlenia.registry.PPGContent;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Block entity of a disconnector half. It animates the blade swing on the client and
 * passes goggle tooltips on to the paired {@link DisconnectorMountBlockEntity}.
 */
public class DisconnectorHalfBlockEntity extends BlockEntity implements IHaveGoggleInformation {
    /** Progress per tick. */
    private static final float ANIM_SPEED = 0.04f;

    private float progress;
    private float prevProgress;

    public DisconnectorHalfBlockEntity(BlockPos pos, BlockState state) {
        super(PPGContent.HV_DISCONNECTOR_HALF.get(), pos, state);
        // Start at the state's position so loading doesn't replay the sweep. Setting both values
        // to the end state avoids interpolating from 0 on the first frame.
        progress = prevProgress = state.m_61143_(DisconnectorHalfBlock.OPEN) ? 1f : 0f;
    }

    /** Linear step toward the block state's OPEN. Client-only; the server never animates. */
    public void clientTick(BlockState state) {
        prevProgress = progress;
        float target = state.m_61143_(DisconnectorHalfBlock.OPEN) ? 1f : 0f;
        // At 0.04 per tick a full sweep takes 25 ticks; the clamp stops at the target without
        // overshooting.
        if (progress < target)      progress = Math.min(target, progress + ANIM_SPEED);
        else if (progress > target) progress = Math.max(target, progress - ANIM_SPEED);
    }

    /** Smoothstep-eased progress for the renderer. */
    public float getProgress(float pt) {
        // Interpolating between ticks and then smoothstepping gives 0 to 1 with zero slope at both
        // ends; for example t = 0.5 stays 0.5, and t = 0.25 gives 0.15625.
        float t = Mth.m_14179_(pt, prevProgress, progress);
        return t * t * (3f - 2f * t);
    }

    /** Shows the paired mount's tooltip, or an unpaired notice. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // A mount in the gap takes over the tooltip; otherwise the unpaired notice is shown.
        if (f_58857_ != null && f_58857_.m_7702_(DisconnectorHalfBlock.gapPos(f_58858_, m_58900_()))
                instanceof DisconnectorMountBlockEntity m)
            return m.addToGoggleTooltip(tooltip, isPlayerSneaking);
        tooltip.add(Component.m_237115_("gui.lorlenia.hv_disconnector.info_header"));
        tooltip.add(Component.m_237113_(" ").m_7220_(Component.m_237115_("gui.lorlenia.hv_disconnector.unpaired")));
        return true;
    }

    /** Grown beyond the block so the swinging blade isn't culled. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box grows 1.2 blocks to each horizontal side and 0.4 upward to cover the swung
        // blade.
        return new AABB(f_58858_).m_82377_(1.2, 0, 1.2).m_82363_(0, 0.4, 0);
    }
}
