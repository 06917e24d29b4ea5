/*
 * Models the breaker body in the electric simulation. buildCircuit joins terminal nodes 0 and 1
 * with a switch that conducts whenever the breaker has failed or is not open, and attaches an
 * air-gap protection across both nodes and one bushing to each node. setOpen, tick and fail change
 * the failure latch, then rebuild the circuit so the switch follows it. The protections and the
 * contact rating are created lazily from the block's size. read and write persist the latch, the
 * rating and each protection under its own sub-tag.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.electricity.InsulationProtection;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.particles.SparkParticleData;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;

// The single breaker body: two line terminals, one contact assembly, three insulation
// protections (air gap, south bushing, north bushing) and the current rating. Drive logic lives
// in HvBreakerBlock, the two side terminals are proxies onto this entity.
public class HvBreakerBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {
    /** Resistance of the closed contacts. */
    private static final float CONTACT_RESISTANCE = 0.01f;

    /**
     * Assigned only by buildCircuit and replaced on every rebuild; it stays null until the first
     * build, which is why rebuildLiveCircuit and tick check it.
     */
    private SwitchedWire contacts;
    /**
     * These three and rating are lazily created; always go through the accessors below, since the
     * fields can be null before first use.
     */
    private InsulationProtection gap;
    private InsulationProtection bushingSouth;
    private InsulationProtection bushingNorth;
    private ContactRating rating;

    // Latched failure; 1 = overload, 2 = opened above the breaking current.
    private boolean failed;
    /**
     * Written only while failed; a tag without it reads back as 0.
     */
    private int failReason;

    public HvBreakerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Falls back to SMALL when the state's block is not an HvBreakerBlock; whatever size is seen
     * on the first accessor call is kept for the entity's lifetime.
     */
    private HvBreakerSize size() {
        return m_58900_().m_60734_() instanceof HvBreakerBlock block ? block.getSize() : HvBreakerSize.SMALL;
    }

    /**
     * Built once with the size's rated voltage, so its flashover state persists across circuit
     * rebuilds.
     */
    private InsulationProtection gap() {
        if (gap == null)
            gap = new InsulationProtection(size().ratingVolts());
        return gap;
    }

    private InsulationProtection bushingSouth() {
        if (bushingSouth == null)
            bushingSouth = new InsulationProtection(size().ratingVolts());
        return bushingSouth;
    }

    private InsulationProtection bushingNorth() {
        if (bushingNorth == null)
            bushingNorth = new InsulationProtection(size().ratingVolts());
        return bushingNorth;
    }

    /**
     * Takes both the rated and the breaking current of the size; canInterrupt and tick are judged
     * against these.
     */
    private ContactRating rating() {
        if (rating == null)
            rating = new ContactRating(size().ratedAmps(), size().breakingAmps());
        return rating;
    }

    /**
     * A state without the OPEN property reads as closed, so the contacts conduct.
     */
    private boolean isOpen() {
        BlockState state = m_58900_();
        return state.m_61138_(HvBreakerBlock.OPEN) && state.m_61143_(HvBreakerBlock.OPEN);
    }

    /** Whether the contacts presently carry current in the model. A failed breaker is a plain wire
     *  whatever the rod says. */
    private boolean conducting() {
        // Example: a failed breaker whose rod is open still returns true.
        return failed || !isOpen();
    }

    /**
     * Terminal 0 is the south node and 1 the north node; the switch starts in whatever
     * conducting() says at build time.
     */
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(HvBreakerSize.TERMINAL_COUNT);
        FloatingNode south = builder.terminalNode(0);
        FloatingNode north = builder.terminalNode(1);
        contacts = builder.connectSwitch(CONTACT_RESISTANCE, south, north, conducting());
        gap().attach(builder, south, north);
        bushingSouth().attach(builder, south);
        bushingNorth().attach(builder, north);
    }

    /**
     * A full rebuild re-runs buildCircuit and so re-reads conducting(); without a behaviour only
     * the existing switch is flipped.
     */
    private void rebuildLiveCircuit() {
        ElectricBehaviour behaviour = getElectricBehaviour();
        if (behaviour != null)
            behaviour.rebuildCircuit(false);
        else if (contacts != null)
            contacts.setState(conducting()); // No behaviour yet: only the switch state is updated.
    }

    /**
     * The argument is not stored: the switch follows the block's OPEN property. The breaking check
     * runs only on the server, only for an open request and only while not yet failed; a failure
     * already rebuilds and notifies inside fail.
     */
    public void setOpen(boolean open) {
        if (open && !failed && f_58857_ != null && !f_58857_.f_46443_ && !rating().canInterrupt()) {
            // Opening above the breaking current fails the breaker.
            fail(TestBreakerBlockEntity.FAIL_INTERRUPT);
        }
        rebuildLiveCircuit();
        notifyUpdate();
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        if (f_58857_ == null || f_58857_.f_46443_)
            return;
        boolean dirty = gap().serverTick(f_58857_, f_58858_);
        // |= does not short-circuit, so every protection ticks even after an earlier one reported
        // a change.
        dirty |= bushingSouth().serverTick(f_58857_, f_58858_);
        dirty |= bushingNorth().serverTick(f_58857_, f_58858_);
        if (dirty) {
            notifyUpdate();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!(f_58857_ instanceof ServerLevel sl))
            return;

        // Every 20 game ticks the side terminal blocks are re-checked through the breaker block.
        if (sl.m_46467_() % 20 == 0 && m_58900_().m_60734_() instanceof HvBreakerBlock block)
            block.ensureTerminals(sl, f_58858_, m_58900_());

        // Once latched, the rating is no longer ticked, so a failed breaker cannot fail again.
        if (failed)
            return;

        // Open contacts, or no switch yet, are fed to the rating as zero current.
        double amps = (conducting() && contacts != null) ? contacts.current() : 0;
        // A true result from the rating means overload, latched as a welded failure.
        if (rating().tick(amps)) {
            fail(TestBreakerBlockEntity.FAIL_WELDED);
            return;
        }

        // Smoke is emitted every 10 game ticks while heat stays above the warning level.
        if (rating().heat() > ContactRating.OVERHEAT_WARNING && sl.m_46467_() % 10 == 0) {
            Vec3 c = f_58858_.m_252807_();
            sl.m_8767_(ParticleTypes.f_123762_, c.f_82479_, c.f_82480_, c.f_82481_, 2, .3, .1, .3, .01);
        }
        // Rating changes are sent to clients at most every 10 game ticks rather than on each tick.
        if (sl.m_46467_() % 10 == 0 && rating().needsSync())
            sendData();
    }

    /** Latches the breaker into its failed state, in which the contacts keep conducting. */
    private void fail(int reason) {
        // failed must be set before the rebuild so that conducting() already returns true and the
        // switch closes.
        failed = true;
        failReason = reason;
        rebuildLiveCircuit();
        Vec3 c = f_58858_.m_252807_();
        SparkParticleData.explodeParticles(f_58857_, (float) c.f_82479_, (float) c.f_82480_ + .5f, (float) c.f_82481_,
                Direction.UP, 9);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11913_, SoundSource.BLOCKS, 1f, 1.2f);
        notifyUpdate();
    }

    private boolean flashedOver() {
        return gap().isFlashedOver() || bushingSouth().isFlashedOver() || bushingNorth().isFlashedOver();
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        failed = tag.m_128471_("Failed");
        failReason = tag.m_128451_("FailReason");
        // The protections read from their own sub-tags; a missing sub-tag yields an empty
        // compound.
        rating().read(tag, clientPacket);
        gap().read(tag.m_128469_("Gap"), clientPacket, f_58857_, f_58858_);
        bushingSouth().read(tag.m_128469_("BushingS"), clientPacket, f_58857_, f_58858_);
        bushingNorth().read(tag.m_128469_("BushingN"), clientPacket, f_58857_, f_58858_);
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128379_("Failed", failed);
        if (failed)
            tag.m_128405_("FailReason", failReason);
        rating().write(tag, clientPacket);
        tag.m_128365_("Gap", sub(gap(), clientPacket));
        tag.m_128365_("BushingS", sub(bushingSouth(), clientPacket));
        tag.m_128365_("BushingN", sub(bushingNorth(), clientPacket));
    }

    /**
     * Wraps one protection's data in a fresh compound so the three never share keys.
     */
    private static CompoundTag sub(InsulationProtection what, boolean clientPacket) {
        CompoundTag tag = new CompoundTag();
        what.write(tag, clientPacket);
        return tag;
    }

    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.m_237115_("gui.lorlenia.hv_breaker.info_header"));
        boolean fail = failed || flashedOver();
        // A latched failure shows its stored reason; a flashover alone, with no latch, is reported
        // as FAIL_FLASHOVER.
        SwitchGoggles.state(tooltip, fail, failed ? failReason : TestBreakerBlockEntity.FAIL_FLASHOVER, isOpen());
        SwitchGoggles.line(tooltip, "gui.lorlenia.switch.rating", SwitchGoggles.volts(size().ratingVolts()));
        SwitchGoggles.line(tooltip, "gui.lorlenia.switch.rated_current", SwitchGoggles.amps(size().ratedAmps()));
        SwitchGoggles.line(tooltip, "gui.lorlenia.switch.breaking_current", SwitchGoggles.amps(size().breakingAmps()));
        SwitchGoggles.load(tooltip, rating());
        return true;
    }
}
