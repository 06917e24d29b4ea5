/*
 * Holds the electrical and failure state of a disconnector controller. The circuit puts a switched
 * wire between terminal nodes 0 and 1, plus one insulation protection across that gap and one on
 * each terminal. The switch conducts when the disconnector is closed or has failed. The block's
 * operate writes OPEN into the block state first and then calls setOpen, so the rebuild reads the
 * new state. On the server, each tick feeds the blade current into the contact rating and latches
 * a failure when the rating reports one. Every 20 ticks the entity checks both halves and restores
 * the terminals, or removes its own block. Failure, rating and protection state go to NBT and to
 * client packets.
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.particles.SparkParticleData;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;

/**
 * The disconnector controller's block entity: the contact switch, the insulation
 * protection across the gap and on both columns, the current rating and the
 * failure state.
 */
public class DisconnectorMountBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {
    /** Resistance of the closed contacts. */
    private static final float CONTACT_RESISTANCE = 0.01f;

    /**
     * The contact switch from the latest buildCircuit; null until the circuit has been built once.
     */
    private SwitchedWire blades;
    /** Insulation between the two terminals. */
    private InsulationProtection gap;
    /** Insulation of each terminal on its own. */
    private InsulationProtection columnPlain, columnSlotted;
    /**
     * Created on first use; nothing in this class clears failed once it is set, and failReason
     * only matters while failed is true.
     */
    private ContactRating rating;
    private boolean failed;
    private int failReason;

    public DisconnectorMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // Protections are created lazily with this disconnector's tier rating.
    private InsulationProtection gap() {
        // The rating volts come from the tier at first access, so the protection keeps that value
        // after it is created.
        if (gap == null) gap = new InsulationProtection(tier().ratingVolts());
        return gap;
    }

    private InsulationProtection columnPlain() {
        if (columnPlain == null) columnPlain = new InsulationProtection(tier().ratingVolts());
        return columnPlain;
    }

    private InsulationProtection columnSlotted() {
        if (columnSlotted == null) columnSlotted = new InsulationProtection(tier().ratingVolts());
        return columnSlotted;
    }

    private ContactRating rating() {
        // Rated current comes from the tier; the breaking limit is one shared constant for all
        // tiers.
        if (rating == null) rating = new ContactRating(tier().ratedAmps(), DisconnectorGeometry.BREAKING_AMPS);
        return rating;
    }

    /** This disconnector's tier, read from the mount's block state. */
    private DisconnectorTier tier() {
        BlockState state = m_58900_();
        // Falls back to KV400 when the current block state has no TIER property.
        return state.m_61138_(DisconnectorMountBlock.TIER)
                ? state.m_61143_(DisconnectorMountBlock.TIER) : DisconnectorTier.KV400;
    }

    private boolean isOpen() {
        // A state without OPEN counts as closed.
        BlockState state = m_58900_();
        return state.m_61138_(DisconnectorMountBlock.OPEN)
                && state.m_61143_(DisconnectorMountBlock.OPEN);
    }

    /** A failed disconnector conducts, open or not; a healthy open one doesn't. */
    private boolean conducting() {
        // Examples: open and healthy gives false; closed gives true; failed gives true whether
        // open or closed.
        return failed || !isOpen();
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(DisconnectorGeometry.TERMINAL_COUNT);
        FloatingNode plain = builder.terminalNode(0);
        FloatingNode slotted = builder.terminalNode(1);
        // The switch's starting state is read when the circuit is built, so a rebuild picks up a
        // new open or failed state.
        blades = builder.connectSwitch(CONTACT_RESISTANCE, plain, slotted, conducting());
        gap().attach(builder, plain, slotted);
        columnPlain().attach(builder, plain);
        columnSlotted().attach(builder, slotted);
    }

    private void rebuildLiveCircuit() {
        ElectricBehaviour behaviour = getElectricBehaviour();
        // With no electric behaviour there is nothing to rebuild, so only the existing switch, if
        // any, is flipped.
        if (behaviour != null) behaviour.rebuildCircuit(false);
        else if (blades != null) blades.setState(conducting());
    }

    /** Apply a new open/closed state. Opening on the server while the current is
     *  beyond what the contacts can interrupt makes the disconnector fail. */
    public void setOpen(boolean open) {
        // A failure is only possible on the server, when opening, and when not already failed, and
        // only if the rating says the current cannot be interrupted; the failure is latched before
        // the rebuild, so the switch stays conducting.
        if (open && !failed && f_58857_ != null && !f_58857_.f_46443_ && !rating().canInterrupt())
            fail(TestBreakerBlockEntity.FAIL_INTERRUPT);
        rebuildLiveCircuit();
        notifyUpdate();
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // The non-short-circuit |= makes all three protections tick on every call, even after
            // one reports a change.
            boolean changed = gap().serverTick(f_58857_, f_58858_);
            changed |= columnPlain().serverTick(f_58857_, f_58858_);
            changed |= columnSlotted().serverTick(f_58857_, f_58858_);
            if (changed) notifyUpdate();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!(f_58857_ instanceof ServerLevel server)) return;

        // Runs once every 20 game ticks.
        if (server.m_46467_() % 20 == 0) {
            // The controller removes itself once either half is missing or misaligned.
            Direction plain = m_58900_().m_61143_(DisconnectorMountBlock.PLAIN);
            if (!DisconnectorMountBlock.intact(server, f_58858_, plain)) {
                // Setting air runs the mount block's removal hook, which removes this mount's
                // terminals and resets the halves to closed.
                server.m_7731_(f_58858_, Blocks.f_50016_.m_49966_(), 3);
                return;
            }
            DisconnectorMountBlock.ensureTerminals(server, f_58858_, plain);
        }
        // A failed disconnector stops counting current, so it shows no more heat smoke and sends
        // no rating sync.
        if (failed) return;

        // Current counts as 0 while healthy and open, and before any circuit exists.
        double amps = (conducting() && blades != null) ? blades.current() : 0;
        // A true result from the rating's tick latches a welded-contacts failure.
        if (rating().tick(amps)) {
            fail(TestBreakerBlockEntity.FAIL_WELDED);
            return;
        }

        // Smoke appears every 10 ticks while contact heat is above the warning level.
        if (rating().heat() > ContactRating.OVERHEAT_WARNING && server.m_46467_() % 10 == 0) {
            Vec3 c = f_58858_.m_252807_();
            server.m_8767_(ParticleTypes.f_123762_, c.f_82479_, c.f_82480_ + 0.75, c.f_82481_, 2, 0.3, 0.1, 0.3, 0.01);
        }
        if (server.m_46467_() % 10 == 0 && rating().needsSync()) sendData();
    }

    private void fail(int reason) {
        failed = true;
        failReason = reason;
        // With failed set, conducting() returns true, so the rebuild closes the switch path for
        // good.
        rebuildLiveCircuit();
        Vec3 c = f_58858_.m_252807_();
        SparkParticleData.explodeParticles(f_58857_, (float) c.f_82479_, (float) c.f_82480_ + 0.75f, (float) c.f_82481_, Direction.UP, 9);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.2f);
        notifyUpdate();
    }

    /** Has any of the insulation protections flashed over? */
    private boolean flashedOver() {
        // A flashover only marks the tooltip as dead; it does not set failed.
        return gap().isFlashedOver() || columnPlain().isFlashedOver() || columnSlotted().isFlashedOver();
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        // Missing keys read as false and 0, so an entity that was saved while healthy loads back
        // as healthy.
        failed = tag.m_128471_("Failed");
        failReason = tag.m_128451_("FailReason");
        rating().read(tag, clientPacket);
        // Each protection reads its own sub-tag; the tag names must match those used in write.
        gap().read(tag.m_128469_("Gap"), clientPacket, f_58857_, f_58858_);
        columnPlain().read(tag.m_128469_("ColumnP"), clientPacket, f_58857_, f_58858_);
        columnSlotted().read(tag.m_128469_("ColumnS"), clientPacket, f_58857_, f_58858_);
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128379_("Failed", failed);
        // FailReason is stored only while failed, and a later read gives 0 when it is absent.
        if (failed) tag.m_128405_("FailReason", failReason);
        rating().write(tag, clientPacket);
        tag.m_128365_("Gap", sub(gap(), clientPacket));
        tag.m_128365_("ColumnP", sub(columnPlain(), clientPacket));
        tag.m_128365_("ColumnS", sub(columnSlotted(), clientPacket));
    }

    private static CompoundTag sub(InsulationProtection p, boolean clientPacket) {
        CompoundTag t = new CompoundTag();
        p.write(t, clientPacket);
        return t;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.m_237115_("gui.lorlenia.hv_disconnector.info_header"));
        boolean dead = failed || flashedOver();
        // The tooltip counts the unit as dead when it has failed or any protection has flashed
        // over; the reason is the stored one when failed, otherwise the flashover code.
        SwitchGoggles.state(tooltip, dead, failed ? failReason : TestBreakerBlockEntity.FAIL_FLASHOVER, isOpen());
        SwitchGoggles.line(tooltip, "gui.lorlenia.switch.rating", SwitchGoggles.volts(tier().ratingVolts()));
        SwitchGoggles.line(tooltip, "gui.lorlenia.switch.rated_current", SwitchGoggles.amps(tier().ratedAmps()));
        SwitchGoggles.line(tooltip, "gui.lorlenia.switch.breaking_current", SwitchGoggles.amps(DisconnectorGeometry.BREAKING_AMPS));
        SwitchGoggles.load(tooltip, rating());
        return true;
    }
}
