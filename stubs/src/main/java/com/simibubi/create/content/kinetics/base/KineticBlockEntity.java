// Stand-in for Create's com.simibubi.create.content.kinetics.base.KineticBlockEntity: a block entity that turns at a speed, on a network that sums stress.
package com.simibubi.create.content.kinetics.base;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected float capacity;
    protected float stress;
    protected int networkSize;
    protected boolean overStressed;
    protected float lastStressApplied;
    protected float lastCapacityProvided;
    protected KineticNetwork network;
    /** The generator that drives this block's network, when there is one. */
    protected KineticBlockEntity source;

    public KineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    /** Speed in RPM; zero while the network is overstressed. */
    public float getSpeed() {
        return overStressed ? 0 : speed;
    }

    /** Speed in RPM the block would turn at without stress limits. */
    public float getTheoreticalSpeed() {
        return speed;
    }

    /** Sets the speed; a change calls {@link #onSpeedChanged}. */
    public void setSpeed(float speed) {
        float previous = this.speed;
        this.speed = speed;
        // Create's setSpeed only stores the value; this stub also calls onSpeedChanged and updates
        // the network on a change.
        if (previous != speed) {
            onSpeedChanged(previous);
            if (network != null) network.updateNetwork();
        }
    }

    /** Called after the speed changed. */
    public void onSpeedChanged(float previousSpeed) {
        m_6596_();
        sendData();
    }

    /** Stress impact per RPM, from {@link BlockStressValues}. */
    public float calculateStressApplied() {
        float impact = (float) BlockStressValues.getImpact(m_58900_().m_60734_());
        this.lastStressApplied = impact;
        return impact;
    }

    /** Stress capacity per RPM this block adds, from {@link BlockStressValues}. */
    public float calculateAddedStressCapacity() {
        float capacity = (float) BlockStressValues.getCapacity(m_58900_().m_60734_());
        this.lastCapacityProvided = capacity;
        return capacity;
    }

    /** The network's totals reach this member; stress above the capacity overstresses it. */
    public void updateFromNetwork(float maxStress, float currentStress, int networkSize) {
        this.capacity = maxStress;
        this.stress = currentStress;
        this.networkSize = networkSize;
        boolean over = currentStress > maxStress;
        // Create also calls onSpeedChanged when this flips; this stub only sends data.
        if (over != overStressed) {
            overStressed = over;
            sendData();
        }
    }

    public boolean hasNetwork() {
        return network != null;
    }

    public KineticNetwork getOrCreateNetwork() {
        if (network == null) {
            network = new KineticNetwork();
            network.add(this);
        }
        return network;
    }

    /** Joins a neighbour's turning network when placed next to one. */
    @Override
    public void initialize() {
        super.initialize();
        if (f_58857_ == null || f_58857_.f_46443_ || source != null) return;
        for (KineticBlockEntity neighbour : connectedNeighbours()) {
            if (neighbour.source != null && !neighbour.source.m_58901_()) {
                neighbour.source.propagate();
                return;
            }
        }
    }

    @Override
    public void remove() {
        super.remove();
        KineticNetwork net = network;
        KineticBlockEntity src = source;
        if (net != null) net.remove(this);
        network = null;
        source = null;
        if (src == this && net != null) {
            // The driving block went: everything it drove stops.
            for (KineticBlockEntity member : Set.copyOf(net.getMembers())) {
                net.remove(member);
                member.network = null;
                member.source = null;
                member.setSpeed(0);
            }
        } else if (src != null && !src.m_58901_()) {
            src.propagate();
        }
    }

    /** Kinetic neighbours joined to this block shaft to shaft. */
    protected List<KineticBlockEntity> connectedNeighbours() {
        List<KineticBlockEntity> out = new java.util.ArrayList<>();
        Level level = f_58857_;
        if (level == null || !(m_58900_().m_60734_() instanceof IRotate rotate)) return out;
        for (Direction face : Direction.values()) {
            if (!rotate.hasShaftTowards(level, f_58858_, m_58900_(), face)) continue;
            BlockPos other = f_58858_.m_121945_(face);
            BlockEntity be = level.m_7702_(other);
            if (!(be instanceof KineticBlockEntity kbe) || kbe.m_58901_()) continue;
            BlockState otherState = kbe.m_58900_();
            if (otherState.m_60734_() instanceof IRotate otherRotate
                    && otherRotate.hasShaftTowards(level, other, otherState, face.m_122424_()))
                out.add(kbe);
        }
        return out;
    }

    /**
     * From this block as the source: every block reached shaft to shaft turns at this block's
     * speed and joins its network; blocks the network held but no longer reaches stop.
     */
    protected void propagate() {
        KineticNetwork net = network != null && source == this ? network : new KineticNetwork();
        Set<KineticBlockEntity> reached = new HashSet<>();
        Deque<KineticBlockEntity> queue = new ArrayDeque<>();
        queue.add(this);
        reached.add(this);
        while (!queue.isEmpty()) {
            KineticBlockEntity be = queue.poll();
            for (KineticBlockEntity n : be.connectedNeighbours())
                if (reached.add(n)) queue.add(n);
        }
        for (KineticBlockEntity old : Set.copyOf(net.getMembers())) {
            if (!reached.contains(old)) {
                net.remove(old);
                old.network = null;
                old.source = null;
                old.setSpeed(0);
            }
        }
        boolean turning = speed != 0;
        for (KineticBlockEntity be : reached) {
            if (be.network != null && be.network != net) be.network.remove(be);
            be.network = turning ? net : null;
            be.source = turning ? this : null;
            if (be != this) be.setSpeed(speed);
            if (turning) net.add(be);
            else net.remove(be);
        }
        net.updateNetwork();
    }

    @Override
    protected void write(CompoundTag compound, boolean clientPacket) {
        // Create also saves the source and network; this stub saves only the speed.
        compound.m_128350_("Speed", speed);
        if (clientPacket) compound.m_128379_("Overstressed", overStressed);
        super.write(compound, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, boolean clientPacket) {
        speed = compound.m_128457_("Speed");
        if (clientPacket) overStressed = compound.m_128471_("Overstressed");
        super.read(compound, clientPacket);
    }

    /** Goggles show the stress this block puts on its network at its current speed. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float impact = calculateStressApplied();
        if (impact <= 0 || getTheoreticalSpeed() == 0) return false;
        tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_("Kinetic Stats")));
        tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_("Stress Impact: "))
                .m_7220_(Component.m_237113_(String.format(java.util.Locale.ROOT, "%.1f su",
                        impact * Math.abs(getTheoreticalSpeed()))).m_130940_(ChatFormatting.AQUA)));
        if (overStressed)
            tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_("Overstressed").m_130940_(ChatFormatting.RED)));
        return true;
    }
}
