package com.lorlenia.electricity;

import com.lorlenia.LorleNia;
import com.lorlenia.net.ShockReflexS2CPacket;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.GlobalElectricNetworks;
import org.patryk3211.powergrid.electricity.WorldNetworks;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.WireEntity;

/**
 * Puts living entities that touch a wire into the electrical simulation as a
 * body node, and hurts or kills them according to the current through that
 * body.
 *
 * <p>A body is a single node. Every wire it touches connects a hand branch to
 * each of the wire's ends, and a ground path ("feet") is added once the body
 * belongs to a network. Connecting and disconnecting schedules island
 * discovery on the affected network.
 */
public final class WireElectrocution {
    /** Current in amps from which a contact hurts. */
    public static final double HURT_CURRENT = 0.030;
    /** Current in amps above which a contact is lethal. */
    public static final double KILL_CURRENT = 0.150;
    /** Damage per hurt while sneaking. */
    public static final float SNEAK_DAMAGE = 10.0f;
    /**
     * Damage per hurt while standing, above the sneaking damage so sneaking softens each shock.
     */
    public static final float HURT_DAMAGE = 16.0f;
    /** Ticks between two hurts. */
    public static final int REPEAT_TICKS = 20;

    /** Ticks a new body or contact settles before its current counts. */
    private static final int SETTLE_TICKS = 2;

    /**
     * Body resistance curve {@code R = k * V^-p} in ohms, clamped to
     * {@link #R_MIN} and {@link #R_MAX}.
     */
    private static final double R_K = 10345.0;
    /**
     * Example: at 100 V the curve gives about 10345 / 3.22, near 3210 ohms, which lies inside the
     * clamp.
     */
    private static final double R_EXPONENT = 0.2542;
    private static final double R_MIN = 1000.0;
    /** Also the resistance used when there is no voltage. */
    private static final double R_MAX = 6000.0;

    /** Fraction of the way the resistance moves toward the curve on each retune. */
    private static final double R_DAMPING = 0.5;

    public static final ResourceKey<DamageType> SHOCK =
            key("electric_shock");
    public static final ResourceKey<DamageType> LETHAL =
            key("lethal_shock");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("lorlenia", name));
    }

    /** Body resistance in ohms at the given voltage. */
    public static double bodyResistance(double voltage) {
        // Written as a negated comparison so NaN, zero and negative voltages all fall back to the
        // maximum instead of reaching pow with a non-positive base.
        if (!(voltage > 0.0))
            return R_MAX;
        return Math.max(R_MIN, Math.min(R_MAX, R_K * Math.pow(voltage, -R_EXPONENT)));
    }

    /**
     * Keyed by entity identity; every body here is detached before its entry is removed, so no
     * network keeps a stale node.
     */
    private static final Map<LivingEntity, Body> BODIES = new HashMap<>();

    private WireElectrocution() {}

    public static void register() {
        TickEvent.SERVER_POST.register(WireElectrocution::postTick);
        LifecycleEvent.SERVER_STOPPING.register(server -> {
            // Dead networks must not be stitched into the next session's.
            BODIES.values().forEach(Body::detachAll);
            BODIES.clear();
        });
    }

    /** Records contact between a wire and the living entities touching it. */
    public static void wireTouching(WireEntity wire, List<LivingEntity> entities) {
        Level level = wire.m_9236_();
        // Contact is only simulated on the server; an empty list has nothing to record.
        if (level.f_46443_ || entities.isEmpty())
            return;
        long now = level.m_46467_();
        for (LivingEntity entity : entities) {
            // Dead entities are skipped so a body is never created for them.
            if (!entity.m_6084_())
                continue;
            Body body = BODIES.get(entity);
            if (body != null && body.level != level) {
                // The body changed level. Its wires are in the last one.
                body.detachAll();
                body = null;
            }
            if (body == null)
                BODIES.put(entity, body = new Body(level, now));
            body.touch(wire, now);
        }
    }

    private static void postTick(MinecraftServer server) {
        for (var iter = BODIES.entrySet().iterator(); iter.hasNext();) {
            var entry = iter.next();
            LivingEntity entity = entry.getKey();
            Body body = entry.getValue();
            // A removed, dead or relocated entity loses all its branches before its entry goes, or
            // its node would stay in the simulation.
            if (entity.m_213877_() || !entity.m_6084_() || entity.m_9236_() != body.level) {
                body.detachAll();
                iter.remove();
                continue;
            }
            long now = body.level.m_46467_();
            // Drop contacts not seen this tick before evaluating the rest.
            body.lapse(now);
            // With no contacts left the body is removed at once rather than kept as an idle
            // grounded node.
            if (body.contacts.isEmpty()) {
                body.detachAll();
                iter.remove();
                continue;
            }
            body.evaluate(entity, now);
        }
    }

    private static void shock(LivingEntity entity, Body body, double amps, long now) {
        // Creative and spectator players are never shocked, not even lethally.
        if (entity instanceof Player player && (player.m_7500_() || player.m_5833_()))
            return;
        if (amps > KILL_CURRENT) {
            // One-shot, not damage paced by the repeat delay.
            entity.m_6469_(source(entity, LETHAL), Float.MAX_VALUE);
            return;
        }
        // Below the hurt current, or inside the repeat window, nothing happens; the lethal check
        // above ignores the window.
        if (amps < HURT_CURRENT || now < body.nextHurt)
            return;
        body.nextHurt = now + REPEAT_TICKS;

        boolean sneaking = entity.m_6144_();
        entity.m_6469_(source(entity, SHOCK), sneaking ? SNEAK_DAMAGE : HURT_DAMAGE);
        // The reflex push is sent only to a sneaking player who is still alive after the damage.
        if (sneaking && entity.m_6084_() && entity instanceof ServerPlayer sp)
            ShockReflexS2CPacket.send(sp, body.awayDirection(entity));
    }

    private static DamageSource source(LivingEntity entity, ResourceKey<DamageType> type) {
        return new DamageSource(entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(type));
    }

    /** The highest absolute node voltage at either end of a wire. */
    public static double lineVoltage(BaseWireEntity wire, Level level) {
        double v = 0;
        // Either end may be absent; a wire with no nodes reports 0, which bodyResistance maps to
        // R_MAX.
        for (IWireEndpoint e : new IWireEndpoint[] { wire.getEndpoint1(), wire.getEndpoint2() }) {
            if (e == null)
                continue;
            var n = e.getNode(level);
            if (n != null)
                v = Math.max(v, Math.abs(n.getVoltage()));
        }
        return v;
    }

    /**
     * Everything one living thing is touching, and the resistance that makes
     * it part of them. One resistance serves the whole body.
     */
    private static final class Body {
        final Level level;
        final WorldNetworks networks;
        /** The body's node, shared by every contact. */
        final FloatingNode node = new FloatingNode();
        final Map<WireEntity, Contact> contacts = new HashMap<>();
        final long created;
        /** Path from the body node to ground. Null until the body belongs to a network. */
        @Nullable ElectricWire feet;

        /**
         * {@code NaN} until the first touch, because the starting value depends
         * on the voltage of the touched line.
         */
        double resistance = Double.NaN;

        /**
         * Starts at 0, so the first hurt is never delayed.
         */
        long nextHurt;

        Body(Level level, long now) {
            this.level = level;
            this.networks = GlobalElectricNetworks.getWorldNetworks(level);
            this.created = now;
        }

        void touch(WireEntity wire, long now) {
            var existing = contacts.get(wire);
            if (existing != null) {
                existing.lastSeen = now;
                return;
            }
            // The first touched line's voltage sets the starting resistance; later contacts reuse
            // the tuned value.
            if (Double.isNaN(resistance))
                resistance = WireElectrocution.bodyResistance(WireElectrocution.lineVoltage(wire, level));
            var contact = connect(wire, now);
            if (contact == null)
                return;
            contacts.put(wire, contact);
            // Ground the body once it belongs to a network.
            if (feet == null) {
                var network = node.getNetwork();
                if (network != null) {
                    // Feet carry half the body resistance, matching a lone hand, so ground and
                    // hand paths stay symmetric.
                    feet = new ElectricWire(resistance / 2.0, node, null);
                    network.addWire(feet);
                }
            }
            // Any new contact can merge networks, so island discovery is rerun every time one is
            // added.
            networks.m_77762_();
        }

        @Nullable
        private Contact connect(WireEntity wire, long now) {
            IWireEndpoint e1 = wire.getEndpoint1();
            IWireEndpoint e2 = wire.getEndpoint2();
            if (e1 == null && e2 == null)
                return null;

            // With both ends present each hand carries the full body
            // resistance, a single hand carries half of it.
            var h1 = hand(e1, e2 != null);
            var h2 = hand(e2, e1 != null);
            // Neither end could be joined.
            if (h1 == null && h2 == null)
                return null;
            return new Contact(wire, h1, h2, now);
        }

        /**
         * Connects the body node to one end of a wire. Null if the end is
         * missing or its network cannot be joined.
         */
        @Nullable
        private ElectricWire hand(@Nullable IWireEndpoint endpoint, boolean paired) {
            if (endpoint == null)
                return null;
            var network = networks.prepareForConnection(endpoint, node);
            if (network == null) {
                LorleNia.LOGGER.error("[{}] could not join a body to a wire's network", LorleNia.MODID);
                return null;
            }
            // A paired hand gets the full body resistance, a lone hand half.
            double handResistance = paired ? resistance : resistance / 2.0;
            var branch = new ElectricWire(handResistance, endpoint.getNode(level), node);
            network.addWire(branch);
            return branch;
        }

        /**
         * Drops contacts not seen this tick or whose wire is removed, and
         * schedules island discovery on the network they left.
         */
        void lapse(long now) {
            for (var iter = contacts.values().iterator(); iter.hasNext();) {
                var c = iter.next();
                // A contact survives only if touched this tick (lastSeen equals now) and its wire
                // still exists.
                if (c.lastSeen >= now && !c.wire.m_213877_())
                    continue;
                // The network is read before removing branches, since removal may leave the node
                // without one.
                var network = node.getNetwork();
                c.remove();
                iter.remove();
                if (network != null)
                    networks.scheduleIslandDiscovery(network);
            }
        }

        /**
         * Sums the current through the body, shocks the entity and retunes the
         * body resistance.
         */
        void evaluate(LivingEntity entity, long now) {
            // Without a grounded path no current can be measured yet.
            if (feet == null || feet.getNetwork() == null)
                return;
            // Wait until the circuit has settled.
            if (now - created < SETTLE_TICKS || !feet.isConverged())
                return;
            double sum = Math.abs(feet.current());
            for (Contact c : contacts.values()) {
                // One unsettled contact skips the whole evaluation rather than counting a partial
                // sum.
                if (now - c.added < SETTLE_TICKS)
                    return;
                sum += c.current();
            }
            // Current entering through the hands also leaves through the feet, so the summed
            // magnitudes count it twice; halving gives the body current.
            double amps = sum / 2.0;
            shock(entity, this, amps, now);
            retune(amps * resistance);
        }

        /** Moves the resistance part way toward the curve at the body voltage. */
        private void retune(double bodyVoltage) {
            double target = WireElectrocution.bodyResistance(bodyVoltage);
            // Example: from 6000 toward a target of 4000 the damped step lands on 5000.
            double damped = resistance + R_DAMPING * (target - resistance);
            // Skip changes under one percent.
            if (Math.abs(damped - resistance) < 0.01 * resistance)
                return;
            resistance = damped;
            if (feet != null)
                feet.setResistance(resistance / 2.0);
            for (Contact c : contacts.values())
                c.setResistance(resistance);
        }

        /**
         * Horizontal direction away from the nearest touched wire, or against
         * the entity's facing when that is undefined.
         */
        Vec3 awayDirection(LivingEntity entity) {
            Vec3 pos = entity.m_20182_();
            Vec3 best = null;
            double bestSq = Double.MAX_VALUE;
            for (WireEntity wire : contacts.keySet()) {
                Vec3 a = endpointPos(wire.getEndpoint1(), wire);
                Vec3 b = endpointPos(wire.getEndpoint2(), wire);
                Vec3 ab = b.m_82546_(a);
                double lengthSq = ab.m_82556_();
                // t is the projection of the entity onto the segment clamped to [0, 1]; a
                // near-zero-length wire uses its first end.
                double t = lengthSq < 1e-6 ? 0 : Math.max(0, Math.min(1, pos.m_82546_(a).m_82526_(ab) / lengthSq));
                Vec3 closest = a.m_82549_(ab.m_82490_(t));
                double distSq = closest.m_82557_(pos);
                if (distSq < bestSq) {
                    bestSq = distSq;
                    best = closest;
                }
            }
            Vec3 away = best == null ? Vec3.f_82478_
                    : new Vec3(pos.f_82479_ - best.f_82479_, 0, pos.f_82481_ - best.f_82481_);
            // When the entity stands on the wire's line the horizontal offset vanishes, so the
            // reversed look direction is used instead.
            if (away.m_82556_() < 1e-4)
                away = new Vec3(-entity.m_20154_().f_82479_, 0, -entity.m_20154_().f_82481_);
            // Normalising a zero vector would give NaN, so a zero vector is returned as is.
            return away.m_82556_() < 1e-6 ? Vec3.f_82478_ : away.m_82541_();
        }

        private Vec3 endpointPos(@Nullable IWireEndpoint endpoint, WireEntity wire) {
            return endpoint != null ? endpoint.getExactPosition(level) : wire.m_20182_();
        }

        /** Removes every contact, the ground path and the body node. */
        void detachAll() {
            // Captured first because removing the branches can detach the node from the network.
            var network = node.getNetwork();
            contacts.values().forEach(Contact::remove);
            contacts.clear();
            if (feet != null) {
                feet.remove();
                feet = null;
            }
            if (network != null)
                networks.scheduleIslandDiscovery(network);
            // The node is removed only if it still belongs to a network after its branches are
            // gone.
            if (node.getNetwork() != null)
                node.remove();
        }
    }

    /**
     * One touched wire and the hand branches to its ends. A hand is null when
     * that end could not be connected.
     */
    private static final class Contact {
        final WireEntity wire;
        @Nullable final ElectricWire h1, h2;
        final long added;
        long lastSeen;

        Contact(WireEntity wire, @Nullable ElectricWire h1, @Nullable ElectricWire h2, long now) {
            this.wire = Objects.requireNonNull(wire);
            this.h1 = h1;
            this.h2 = h2;
            this.added = now;
            this.lastSeen = now;
        }

        /** Sum of the current magnitudes through both hands. */
        double current() {
            // Magnitudes are added because the two hands may carry current in opposite directions.
            return (h1 != null ? Math.abs(h1.current()) : 0) + (h2 != null ? Math.abs(h2.current()) : 0);
        }

        /**
         * Sets each hand's resistance: the full body resistance when both
         * hands are present, otherwise half of it.
         */
        void setResistance(double bodyResistance) {
            boolean paired = h1 != null && h2 != null;
            // Mirrors hand(): paired hands get R each, a lone hand R/2, so each contact presents
            // R/2 overall.
            double r = paired ? bodyResistance : bodyResistance / 2.0;
            if (h1 != null)
                h1.setResistance(r);
            if (h2 != null)
                h2.setResistance(r);
        }

        void remove() {
            if (h1 != null)
                h1.remove();
            if (h2 != null)
                h2.remove();
        }
    }
}
