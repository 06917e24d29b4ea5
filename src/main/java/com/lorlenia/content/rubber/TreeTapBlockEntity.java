/*
 * Collects latex into a one-bucket tank. On ticks that fall on the DRIP_INTERVAL beat, tick looks
 * up the log through TreeTapBlock.logPos and, if TreeTapBlock.isTappable accepts it, adds
 * DRIP_AMOUNT to the tank. The same tank is reached by a player holding a fluid container, through
 * onUse, and by neighbours, through the fluid-handler capability that getCapability hands out for
 * any side. Every change to the tank ends in notifyUpdate, and write and read keep its contents
 * under the "Tank" key.
 */
package com.lorlenia.content.rubber;

import com.lorlenia.registry.PPGFluids;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;

/**
 * The tree tap's store: while the log behind it is rubber log or wood, it slowly collects latex,
 * up to one bucket. A bucket used on the tap, or a pipe, drains it.
 */
public class TreeTapBlockEntity extends SmartBlockEntity {
    /** One bucket, in mB. */
    public static final int CAPACITY = 1000;
    /** Ticks between two drips. */
    private static final int DRIP_INTERVAL = 20;
    /** Latex per drip, in mB: a bucket fills in 100 seconds. */
    private static final int DRIP_AMOUNT = 10;

    /**
     * The filter admits only the latex source fluid, so a pipe offering anything else is refused.
     * Capacity caps each fill: at 995 mB a 10 mB drip adds only 5.
     */
    private final FluidTank tank = new FluidTank(CAPACITY,
            stack -> stack.getFluid() == PPGFluids.LATEX.source().get()) {
        @Override
        protected void onContentsChanged() {
            // Runs on every fill or drain, whether from drips, buckets or pipes, so notifyUpdate
            // is the one place each change is passed on.
            notifyUpdate();
        }
    };
    private final LazyOptional<IFluidHandler> handler = LazyOptional.of(() -> tank);

    public TreeTapBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        // With DRIP_INTERVAL 20 and DRIP_AMOUNT 10, an empty tank needs 100 drips, or 2000 ticks,
        // to reach CAPACITY. A null f_58857_ or a set f_58857_.f_46443_ ends the tick before any
        // fill.
        if (f_58857_ == null || f_58857_.f_46443_ || f_58857_.m_46467_() % DRIP_INTERVAL != 0)
            return;
        // A stripped or missing log gives nothing.
        if (!TreeTapBlock.isTappable(f_58857_.m_8055_(TreeTapBlock.logPos(m_58900_(), f_58858_))))
            return;
        // Once the tank is full the fill accepts nothing, and the drip is lost rather than held
        // back.
        tank.fill(new FluidStack(PPGFluids.LATEX.source().get(), DRIP_AMOUNT), IFluidHandler.FluidAction.EXECUTE);
    }

    /** A held bucket takes the latex out; other hands pass. */
    public InteractionResult onUse(Player player, InteractionHand hand) {
        // The chain yields true only when the held stack exposes no fluid handler, so empty hands
        // and plain items fall through to other uses.
        if (FluidUtil.getFluidHandler(player.m_21120_(hand)).map(container -> false).orElse(true))
            return InteractionResult.PASS;
        if (f_58857_.f_46443_)
            return InteractionResult.SUCCESS;
        // With a null side the helper reaches this block's handler, which getCapability returns
        // for any side, and moves fluid between it and the held container. A false result, such as
        // an empty bucket on an empty tank, passes.
        return FluidUtil.interactWithFluidHandler(player, hand, f_58857_, f_58858_, null)
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128365_("Tank", tank.writeToNBT(new CompoundTag()));
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        tank.readFromNBT(tag.m_128469_("Tank"));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.FLUID_HANDLER)
            return handler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        handler.invalidate();
    }
}
