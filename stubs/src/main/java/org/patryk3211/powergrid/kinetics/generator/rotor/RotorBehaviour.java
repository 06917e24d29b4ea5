// Stand-in for org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour: a spinning rotor shared by the joined rotor parts (summed inertia, angular velocity in RPM, angle), driven by force sources and per-tick torques.
package org.patryk3211.powergrid.kinetics.generator.rotor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart;

import java.util.*;

public class RotorBehaviour extends BlockEntityBehaviour implements ElectricBehaviour.ISyncAppender {
    public static final BehaviourType<RotorBehaviour> TYPE = new BehaviourType<>("rotor");
    private static final float TICK = 0.05f;
    private static final float RPM_TO_RAD_PER_SECOND = (float) (2 * Math.PI / 60);

    /** Something that drives the rotor toward a speed with a limited force. */
    public interface IForceSource {
        /** The most force (torque) the source can give at the rotor's current speed. */
        float sourceForce(float speed);

        /** The speed (RPM) the source drives toward. */
        float forceSpeed();

        /** The fraction (0..1) of the offered force the rotor took this tick. */
        void receiveUsedForce(float percent);
    }

    /** The state every joined part shares. */
    private static final class Rotor {
        final List<RotorBehaviour> members = new ArrayList<>();
        float inertia;
        float angularVelocity;
        float angle, prevAngle;
        float torque;
        long lastStep = Long.MIN_VALUE;
    }

    private final float ownInertia;
    private final float friction;
    @Nullable
    private IForceSource forceSource;
    private Rotor rotor = new Rotor();
    private boolean connectivityDirty = true;

    /**
     * @param inertia  this part's moment of inertia
     * @param friction torque (against the motion) lost to friction
     */
    public RotorBehaviour(SmartBlockEntity be, float inertia, float friction) {
        super(be);
        this.ownInertia = inertia;
        this.friction = friction;
        rotor.members.add(this);
        rotor.inertia = Math.max(inertia, 1e-3f);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public void forceSource(@Nullable IForceSource source) {
        this.forceSource = source;
    }

    public float getInertia() {
        return rotor.inertia;
    }

    /** RPM. */
    public float getAngularVelocity() {
        return rotor.angularVelocity;
    }

    /** Radians, interpolated between the last two ticks. */
    public float getAngle(float partialTicks) {
        return rotor.prevAngle + (rotor.angle - rotor.prevAngle) * partialTicks;
    }

    /** Adds a torque acting on the rotor for this tick. */
    public void applyTickForce(float torque) {
        rotor.torque += torque;
    }

    @Override
    public void initialize() {
        super.initialize();
        checkConnectivity(null);
    }

    @Override
    public void tick() {
        super.tick();
        Level level = getWorld();
        if (level == null)
            return;
        if (connectivityDirty)
            checkConnectivity(null);
        long time = level.m_46467_();
        if (rotor.lastStep != time) {
            rotor.lastStep = time;
            step();
        }
    }

    /** One tick of the shared rotor: force sources, friction, torques → speed → angle. */
    private void step() {
        float torque = rotor.torque;
        rotor.torque = 0;
        for (RotorBehaviour member : rotor.members) {
            IForceSource source = member.forceSource;
            if (source == null)
                continue;
            float max = Math.abs(source.sourceForce(rotor.angularVelocity));
            float needed = (source.forceSpeed() - rotor.angularVelocity) * rotor.inertia / TICK;
            float applied = Math.max(-max, Math.min(max, needed));
            source.receiveUsedForce(max > 0 ? Math.abs(applied) / max : 0);
            torque += applied;
        }
        float frictionTorque = 0;
        for (RotorBehaviour member : rotor.members)
            frictionTorque += member.friction;
        float dv = torque / rotor.inertia * TICK;
        float stop = -rotor.angularVelocity;
        float dFriction = frictionTorque / rotor.inertia * TICK;
        if (Math.abs(rotor.angularVelocity + dv) <= dFriction)
            dv = stop;
        else
            dv -= Math.signum(rotor.angularVelocity + dv) * dFriction;
        rotor.angularVelocity += dv;
        rotor.prevAngle = rotor.angle;
        rotor.angle += rotor.angularVelocity * RPM_TO_RAD_PER_SECOND * TICK;
        float full = (float) (2 * Math.PI);
        if (rotor.angle > full || rotor.angle < -full) {
            float wrap = (float) Math.floor(rotor.angle / full) * full;
            rotor.angle -= wrap;
            rotor.prevAngle -= wrap;
        }
    }

    /**
     * Finds the rotor parts joined to this one and makes them share one rotor (inertias summed,
     * momentum kept).
     */
    public void checkConnectivity(@Nullable RotorBehaviour from) {
        connectivityDirty = false;
        Level level = getWorld();
        if (level == null)
            return;
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        List<RotorBehaviour> found = new ArrayList<>();
        queue.add(getPos());
        seen.add(getPos());
        while (!queue.isEmpty() && seen.size() < 256) {
            BlockPos pos = queue.poll();
            RotorBehaviour behaviour = BlockEntityBehaviour.get(level, pos, TYPE);
            if (behaviour == null)
                continue;
            found.add(behaviour);
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof IRotorAssemblyPart part))
                continue;
            for (Direction d : Direction.values()) {
                if (!part.canConnect(state, d))
                    continue;
                BlockPos next = pos.m_121945_(d);
                BlockState nextState = level.m_8055_(next);
                if (nextState.m_60734_() instanceof IRotorAssemblyPart nextPart && nextPart.canConnect(nextState, d.m_122424_())
                        && seen.add(next))
                    queue.add(next);
            }
        }
        if (!found.contains(this))
            found.add(this);
        Set<Rotor> old = new LinkedHashSet<>();
        for (RotorBehaviour b : found)
            old.add(b.rotor);
        Rotor merged = new Rotor();
        float momentum = 0, oldInertia = 0;
        for (Rotor r : old) {
            momentum += r.angularVelocity * r.inertia;
            oldInertia += r.inertia;
            merged.angle = r.angle;
            merged.prevAngle = r.prevAngle;
            merged.lastStep = Math.max(merged.lastStep, r.lastStep);
            // Parts that were joined before but are not any more keep their own rotor.
            for (RotorBehaviour m : r.members)
                if (!found.contains(m))
                    m.connectivityDirty = true;
        }
        for (RotorBehaviour b : found) {
            merged.members.add(b);
            merged.inertia += b.ownInertia;
            b.rotor = merged;
        }
        merged.inertia = Math.max(merged.inertia, 1e-3f);
        merged.angularVelocity = oldInertia > 0 ? momentum / oldInertia : 0;
    }

    @Override
    public void remove() {
        for (RotorBehaviour m : rotor.members)
            if (m != this)
                m.connectivityDirty = true;
        rotor.members.remove(this);
        rotor = new Rotor();
        rotor.members.add(this);
        rotor.inertia = Math.max(ownInertia, 1e-3f);
        super.remove();
    }

    @Override
    public void write(CompoundTag nbt, boolean clientPacket) {
        nbt.m_128350_("RotorVelocity", rotor.angularVelocity);
        nbt.m_128350_("RotorAngle", rotor.angle);
    }

    @Override
    public void read(CompoundTag nbt, boolean clientPacket) {
        if (nbt.m_128441_("RotorVelocity"))
            rotor.angularVelocity = nbt.m_128457_("RotorVelocity");
        if (nbt.m_128441_("RotorAngle")) {
            rotor.angle = nbt.m_128457_("RotorAngle");
            rotor.prevAngle = rotor.angle;
        }
    }

    @Override
    public void writeSync(CompoundTag tag) {
        write(tag, true);
    }

    @Override
    public void readSync(CompoundTag tag) {
        read(tag, true);
    }
}
