package com.lorlenia.content.breaker;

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
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.particles.SparkParticleData;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;

/**
 * Block entity for the test breakers, parameterised by {@link BreakerTier}.
 *
 * <p>Each pole is a switched wire between its own pair of terminals. While open, a pole whose voltage
 * exceeds {@link BreakerTier#failVolts()} flashes over and the breaker fails closed
 * ({@link #FAIL_FLASHOVER}). Contact wear is tracked by {@link ContactRating}, sized from the tier's
 * {@link BreakerTier#ratedAmps()}/{@link BreakerTier#breakingAmps()}.
 */
public class TestBreakerBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {
    public static final int FAIL_FLASHOVER = 0;   // voltage flashover across an open gap
    public static final int FAIL_WELDED = 1;      // contacts fused from accumulated heating
    public static final int FAIL_INTERRUPT = 2;   // opened while the contacts could not interrupt the current
    private static final float POLE_RESISTANCE = 0.01f;
    private static final float ANIM_SPEED = 0.2f;  // swing progress per tick, open/close alike

    private SwitchedWire[] poles = new SwitchedWire[0];
    private boolean failed = false;
    // Intended contact position, taken from the block state. The circuit follows {@link #conducting()}.
    private boolean open = false;
    // Contact state derived from {@link #open}; a failed breaker conducts regardless (see {@link #conducting()}).
    private boolean connected = true;
    private int failReason;

    // Contact heating (see {@link ContactRating}); sized to this tier's rated and breaking
    // currents on first use. The goggles read its derived values.
    private ContactRating rating;
    // Open/close arm progress (client-animated, not persisted): 0 = contacts closed, 1 = open;
    // moved toward the block state's OPEN each client tick.
    private float progress, prevProgress;

    public TestBreakerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        open = state.m_61143_(TestBreakerBlock.OPEN);
        connected = !open;
        progress = prevProgress = open ? 1f : 0f;
    }

    /** Number of poles: the block's for {@link TestBreakerBlock}, one otherwise. */
    private int poleCount() {
        return m_58900_().m_60734_() instanceof TestBreakerBlock b ? b.getPoles() : 1;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        int n = poleCount();
        builder.setTerminalCount(2 * n);
        poles = new SwitchedWire[n];
        // Build from the failed-aware state: a failed breaker builds closed even while open.
        boolean conducting = conducting();
        for (int i = 0; i < n; i++) poles[i] = builder.connectSwitch(POLE_RESISTANCE, builder.terminalNode(2 * i),
                builder.terminalNode(2 * i + 1), conducting);
    }

    // The electrically-live state: a failed gap conducts whatever its position.
    private boolean conducting() {
        return failed || connected;
    }

    /** Drive every built pole's conduction state. */
    private void setConducting(boolean c) {
        for (SwitchedWire pole : poles) if (pole != null) pole.setState(c);
    }

    private void rebuildLiveCircuit() {
        ElectricBehaviour behaviour = getElectricBehaviour();
        // A full rebuild runs buildCircuit again, which replaces the poles array. The direct
        // switch flip is only the fallback for when no behaviour exists yet.
        if (behaviour != null) behaviour.rebuildCircuit(false);
        else setConducting(conducting());
    }

    /** Snap the gap open/closed into the live solve — see {@link #connected}. */
    private void setConnected(boolean c) {
        if (connected != c) {
            connected = c;
            rebuildLiveCircuit();
        }
    }

    private ContactRating rating() {
        if (rating == null) {
            // TEN_KV is used only when the block is not a TestBreakerBlock. The rating is built
            // once and then cached for this entity's life.
            BreakerTier t = m_58900_().m_60734_() instanceof TestBreakerBlock b ? b.getTier() : BreakerTier.TEN_KV;
            rating = new ContactRating(t.ratedAmps(), t.breakingAmps());
        }
        return rating;
    }

    // ---- command (the intended open/closed command) ----

    /**
     * External open/close command. Opening a closed, healthy breaker whose contacts cannot interrupt
     * the present current fails it ({@link #FAIL_INTERRUPT}); the poles then follow the new position.
     */
    public void setOpen(boolean open) {
        // Only a server-side command that opens a closed, healthy breaker is checked against the
        // interrupt rating. Repeat opens, reclosing and an already failed breaker skip the check.
        if (open && !this.open && connected && !failed && f_58857_ != null && !f_58857_.f_46443_) {
            // A contact that cannot clear the current here welds shut rather than opening clean.
            if (!rating().canInterrupt()) fail(FAIL_INTERRUPT);
        }
        // The position is stored even when the breaker has just failed, so the goggles show
        // "open". The poles stay closed because conducting() puts failed ahead of connected.
        this.open = open;
        setConnected(!open);
        notifyUpdate(); // let clients animate the arm through its throw
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        if (f_58857_ == null || f_58857_.f_46443_ || failed || poles.length == 0) return;
        if (!open) return;
        // Open: watch the voltage across every gap. Once it rises past the tier's withstand the gap
        // flashes over and fails closed.
        float failV = m_58900_().m_60734_() instanceof TestBreakerBlock b ? b.getTier().failVolts() : Float.MAX_VALUE;
        for (SwitchedWire pole : poles)
            if (pole != null && pole.isConverged() && Math.abs(pole.potentialDifference()) > failV) {
                fail(FAIL_FLASHOVER);
                break;
            }
    }

    /** Highest absolute pole current this tick (zero while the gap is not conducting). */
    private double poleCurrent() {
        // An open, healthy gap reports zero so that its leakage adds no contact wear. A failed gap
        // still reports its real current.
        if (!conducting()) return 0;
        double max = 0;
        for (SwitchedWire pole : poles) if (pole != null) max = Math.max(max, Math.abs(pole.current()));
        return max;
    }

    private void fail(int reason) {
        failed = true;
        failReason = reason;
        // A failed gap is closed: force the contacts closed in the live solve even if the intended
        // position is open.
        rebuildLiveCircuit();
        Vec3 center = f_58858_.m_252807_();
        SparkParticleData.explodeParticles(f_58857_, (float) center.f_82479_, (float) center.f_82480_, (float) center.f_82481_, Direction.UP, 7);
        // Flashover gets sparks only. Welding and interrupt failures also play the explosion
        // sound.
        if (reason != FAIL_FLASHOVER) f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11913_, SoundSource.BLOCKS, 0.6f, 1.6f);
        notifyUpdate(); // sync goggles/renderer for the failed state
    }

    public boolean isFailed() {
        return failed;
    }

    // ---- contact wear ----

    @Override
    public void tick() {
        super.tick();
        if (f_58857_ instanceof ServerLevel server && !failed) {
            // Contact heating this tick; welded shut once the accumulated heat reaches the weld point.
            if (rating().tick(poleCurrent())) fail(FAIL_WELDED);
            // Smoke as the contacts heat toward welding.
            else if (rating().heat() > ContactRating.OVERHEAT_WARNING && server.m_46467_() % 10 == 0) {
                Vec3 c = f_58858_.m_252807_();
                server.m_8767_(ParticleTypes.f_123762_, c.f_82479_, c.f_82480_ + 0.6, c.f_82481_, 2, 0.3, 0.1, 0.3, 0.01);
            }
            // Sync changing goggle readouts.
            if (server.m_46467_() % 10 == 0 && rating().needsSync()) sendData();
        }
        if (f_58857_ != null && f_58857_.f_46443_) {
            // The arm follows the block state's OPEN.
            prevProgress = progress;
            float target = m_58900_().m_61143_(TestBreakerBlock.OPEN) ? 1f : 0f;
            // Each step moves at most ANIM_SPEED and clamps at the target. A full throw therefore
            // takes 5 client ticks, for example 0 → 0.2 → … → 1.0.
            if (progress < target) progress = Math.min(target, progress + ANIM_SPEED);
            else if (progress > target) progress = Math.max(target, progress - ANIM_SPEED);
        }
    }

    public float getProgress(float partialTick) {
        return Mth.m_14179_(partialTick, prevProgress, progress);
    }

    // ---- save/load + goggles ----

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        failed = tag.m_128471_("Failed");
        // When FailReason was not written (not failed), getInt gives 0, which equals
        // FAIL_FLASHOVER. Only read it together with failed.
        failReason = tag.m_128451_("FailReason");
        rating().read(tag, clientPacket);
        // Re-sync the position from the block state, so a saved-open breaker builds electrically open.
        open = m_58900_().m_61143_(TestBreakerBlock.OPEN);
        connected = !open;
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128379_("Failed", failed);
        // The reason is written only for a failed breaker. A healthy one leaves the key absent.
        if (failed) tag.m_128405_("FailReason", failReason);
        rating().write(tag, clientPacket);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        if (m_58900_().m_60734_() instanceof TestBreakerBlock block) {
            BreakerTier t = block.getTier();
            tooltip.add(Component.m_237115_("gui.lorlenia.switch.info_header"));
            SwitchGoggles.state(tooltip, failed, failReason, open);
            SwitchGoggles.line(tooltip, "gui.lorlenia.switch.rating", SwitchGoggles.volts(t.ratingVolts()));
            SwitchGoggles.line(tooltip, "gui.lorlenia.switch.rated_current", SwitchGoggles.amps(t.ratedAmps()));
            SwitchGoggles.line(tooltip, "gui.lorlenia.switch.breaking_current", SwitchGoggles.amps(t.breakingAmps()));
            SwitchGoggles.load(tooltip, rating());
            return true;
        }
        return false;
    }

    /** Grown beyond the block to cover the multi-pole layout and the arm's swing. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box spreads 1.5 blocks in X and 2 blocks in Z on each side, and 2 blocks upward.
        // Vertical poles and the arm's swing beyond this box will be culled.
        return new AABB(f_58858_).m_82377_(1.5, 0, 2.0).m_82363_(0, 2, 0);
    }
}
