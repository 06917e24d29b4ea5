package com.lorlenia.content.insulator;

import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.electricity.InsulationProtection;

import dev.architectury.networking.NetworkManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.GlobalElectricNetworks;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;

/**
 * Insulator on wire with a switch in series between its junctions.
 *
 * <p>The insulator connects its two junctions with a {@link SwitchedWire} of
 * arc resistance, built initially open. The {@link InsulationProtection}
 * controller adopts that switch and drives its flash-over state against the
 * insulator's rating.
 */
public class InsulatorOnWireEntity extends Entity {
    private static final EntityDataAccessor<Boolean> FLASHED =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<ItemStack> TIER =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Float> WIRE_YAW =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TANGENT_X =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TANGENT_Y =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TANGENT_Z =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);
    /** World-space chord (supportingA to supportingB) of the gap this insulator sits in. */
    private static final EntityDataAccessor<Float> AXIS_X =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> AXIS_Y =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> AXIS_Z =
            SynchedEntityData.m_135353_(InsulatorOnWireEntity.class, EntityDataSerializers.f_135029_);

    @Nullable
    private JunctionWireEndpoint endpoint0, endpoint1;
    /**
     * Boundary anchors of the ghost wire {@link #takeGhostWire()} returns.
     * Saved with the entity; null once taken.
     */
    @Nullable
    private JunctionWireEndpoint ghost0, ghost1;

    private Item tierItem = Items.f_41852_;
    private float rating;

    private final InsulationProtection protection = new InsulationProtection(0f);
    @Nullable
    private SwitchedWire switchWire;
    private boolean wireBuilt;

    /** Client-only tangent resolved from the two facing wires, cached once found. */
    @Nullable
    private Vec3 clientTangent;

    public InsulatorOnWireEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Both junctions are stored before the entity is spawned, and the switch itself is built later
     * in the server tick. A null tangent or a zero-length tangent leaves the synced tangent at
     * zero, so getWireTangent falls back to the client tangent or to the yaw.
     */
    public static InsulatorOnWireEntity create(EntityType<InsulatorOnWireEntity> type, Level level, Vec3 position,
                                               JunctionWireEndpoint e0, JunctionWireEndpoint e1, Item tierItem,
                                               float rating, float wireYaw, @Nullable Vec3 tangent) {
        var entity = new InsulatorOnWireEntity(type, level);
        entity.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        entity.endpoint0 = e0;
        entity.endpoint1 = e1;
        entity.tierItem = tierItem;
        entity.rating = rating;
        entity.protection.setRating(rating);
        entity.f_19804_.m_135381_(TIER, new ItemStack(tierItem));
        entity.f_19804_.m_135381_(WIRE_YAW, wireYaw);
        entity.setWireTangent(tangent);
        return entity;
    }

    /**
     * Creates an insulator occupying the gap between the {@code supportingA} and {@code supportingB}
     * anchors, given the four junctions produced by a physical wire split (the two outer host ends
     * {@code j0}/{@code j3} and the two inner gap boundaries {@code j1}/{@code j2}).
     *
     * <p>The switched series wire is built between {@code j0}..{@code j3}. The {@code j1}..{@code j2}
     * junctions are kept as the ghost wire's anchors ({@link #takeGhostWire()}). The insulator is
     * centred over the {@code supportingA}..{@code supportingB} span.
     */
    public static InsulatorOnWireEntity create(EntityType<InsulatorOnWireEntity> type, Level level,
                                               Vec3 supportingA, Vec3 supportingB, JunctionWireEndpoint[] junctions,
                                               Item tierItem, float rating) {
        Vec3 axis = supportingB.m_82546_(supportingA);
        // Junctions 0 and 3 are the outer host ends, so the series switch bridges the whole split.
        // Passing supportingA as the position is only temporary, because updateSpan moves the
        // entity to the midpoint straight afterwards.
        var entity = create(type, level, supportingA, junctions[0], junctions[3], tierItem, rating,
                OnWireSplit.wireYaw(supportingA, supportingB), axis);
        entity.ghost0 = junctions[1];
        entity.ghost1 = junctions[2];
        entity.updateSpan(supportingA, supportingB);
        return entity;
    }

    /** Model-derived length of an insulator tier item, in blocks. */
    public static double lengthOf(Item tierItem) {
        if (tierItem instanceof BlockItem blockItem
                && blockItem.m_40614_() instanceof InsulatorBlock insulator)
            return insulator.getGeometry().height() / 16.0;
        // Items that are not insulator blocks default to half a block. A geometry height of 8, for
        // example, also gives 8 / 16 = 0.5 blocks.
        return 0.5;
    }

    /** Model-derived length of this insulator, in blocks. */
    public double getLength() {
        return lengthOf(tierItem);
    }

    /**
     * Recenters and re-orients the insulator over the {@code supportingA}..{@code supportingB} gap
     * it spans, keeping the visual attached to the wire.
     */
    public void updateSpan(Vec3 supportingA, Vec3 supportingB) {
        // The axis is kept unnormalised, so its length is the width of the gap. findGhostWire
        // relies on that length to size its search.
        Vec3 axis = supportingB.m_82546_(supportingA);
        this.m_6034_((supportingA.f_82479_ + supportingB.f_82479_) * 0.5,
                (supportingA.f_82480_ + supportingB.f_82480_) * 0.5,
                (supportingA.f_82481_ + supportingB.f_82481_) * 0.5);
        this.f_19804_.m_135381_(AXIS_X, (float) axis.f_82479_);
        this.f_19804_.m_135381_(AXIS_Y, (float) axis.f_82480_);
        this.f_19804_.m_135381_(AXIS_Z, (float) axis.f_82481_);
        setWireTangent(axis);
    }

    /** World-space chord of the spanned gap, or null if not yet assigned. */
    @Nullable
    public Vec3 getAxis() {
        float x = this.f_19804_.m_135370_(AXIS_X);
        float y = this.f_19804_.m_135370_(AXIS_Y);
        float z = this.f_19804_.m_135370_(AXIS_Z);
        // A zero axis means no span was ever assigned, which is the case for insulators placed on
        // block wires.
        return x * x + y * y + z * z > 1.0e-8 ? new Vec3(x, y, z) : null;
    }

    /** Updates the wire tangent after a structural change beside the insulator. */
    public void updateWireTangent(Vec3 tangent) {
        setWireTangent(tangent);
    }

    private void setWireTangent(@Nullable Vec3 tangent) {
        // Near-zero vectors are ignored instead of normalised, which leaves any earlier tangent in
        // place.
        if (tangent == null || tangent.m_82556_() < 1.0e-6) return;
        Vec3 n = tangent.m_82541_();
        this.f_19804_.m_135381_(TANGENT_X, (float) n.f_82479_);
        this.f_19804_.m_135381_(TANGENT_Y, (float) n.f_82480_);
        this.f_19804_.m_135381_(TANGENT_Z, (float) n.f_82481_);
    }

    public float getWireYaw() {
        return this.f_19804_.m_135370_(WIRE_YAW);
    }

    /** Unit tangent of the wire chord at the insulator, used to model the swivel. */
    public Vec3 getWireTangent() {
        float x = this.f_19804_.m_135370_(TANGENT_X);
        float y = this.f_19804_.m_135370_(TANGENT_Y);
        float z = this.f_19804_.m_135370_(TANGENT_Z);
        // The threshold matches the one in setWireTangent and in the save code, so "no tangent"
        // means the same thing in all three places.
        if (x * x + y * y + z * z > 1.0e-6) return new Vec3(x, y, z);
        // No synced tangent: fall back to the tangent resolved on the client from
        // the two facing wires, then to the synced yaw.
        if (clientTangent != null) return clientTangent;
        double yaw = Math.toRadians(getWireYaw());
        // A yaw of 0 gives (0, 0, 1), and a yaw of 90 gives (1, 0, 0).
        return new Vec3(Math.sin(yaw), 0.0, Math.cos(yaw));
    }

    /**
     * Client-only: resolves the catenary tangent at this insulator from the two
     * facing wires, retrying each tick until both are found. Once found it is final.
     */
    private void clientUpdateContinuousWire(Level level) {
        if (clientTangent != null) return;
        Vec3 self = this.m_20182_();
        // The box is a cube reaching one block in each direction around the insulator position.
        AABB box = new AABB(self, self).m_82400_(1.0);
        HangingWireEntity firstWire = null, secondWire = null;
        for (HangingWireEntity wire : level.m_45976_(HangingWireEntity.class, box)) {
            if (((IWireOriginalSpan) wire).lorlenia$isGhost()) continue;
            Vec3 t1 = wire.terminalPos1, t2 = wire.terminalPos2;
            if (t1 == null || t2 == null) continue;
            // 0.02 is a squared distance, so a terminal counts as touching when it is within about
            // 0.14 blocks. The loop stops at the second match, so any further wires that touch are
            // ignored.
            if (t1.m_82557_(self) < 0.02 || t2.m_82557_(self) < 0.02) {
                if (firstWire != null) {
                    secondWire = wire;
                    break;
                }
                firstWire = wire;
                continue;
            }
        }
        if (firstWire == null || secondWire == null) return;
        // The catenary coefficients come from the first wire only. Both facing wires are assumed
        // to share the same wire entry.
        var entry = firstWire.getWireEntry();
        if (entry == null) return;

        Vec3 p1 = farEndpoint(firstWire, self);
        Vec3 p2 = farEndpoint(secondWire, self);
        if (p1 == null || p2 == null) return;

        clientTangent = OnWireSplit.hangingWireTangent(p1, p2, self,
                entry.horizontalCoefficient(), entry.verticalCoefficient(), entry.wireThickness());
    }

    @Nullable
    private static Vec3 farEndpoint(HangingWireEntity wire, Vec3 insulator) {
        Vec3 t1 = wire.terminalPos1, t2 = wire.terminalPos2;
        // Both terminals are read without a null check. The caller has already skipped wires with
        // null terminals.
        if (t1.m_82557_(insulator) < 0.02) return t2;
        if (t2.m_82557_(insulator) < 0.02) return t1;
        return null;
    }

    public JunctionWireEndpoint[] getJunctions() {
        return new JunctionWireEndpoint[]{endpoint0, endpoint1};
    }

    /** The ghost wire's boundary anchors; entries are null once taken. */
    public JunctionWireEndpoint[] getGhostJunctions() {
        return new JunctionWireEndpoint[]{ghost0, ghost1};
    }

    /**
     * Returns the ghost wire attached to the ghost junctions and releases the
     * binding. Returns null if already taken or not found.
     */
    @Nullable
    public HangingWireEntity takeGhostWire() {
        // The ghost fields are cleared even when no wire is found, so a second call always returns
        // null.
        HangingWireEntity wire = findGhostWire();
        ghost0 = null;
        ghost1 = null;
        return wire;
    }

    /** The ghost wire attached to the first ghost junction, or null if not found. */
    @Nullable
    private HangingWireEntity findGhostWire() {
        if (ghost0 == null) return null;
        Vec3 axis = getAxis();
        // The search reaches half the span plus two blocks beyond the bounding box. For example, a
        // 3-block axis gives a radius of 3.5.
        double searchRadius = (axis != null ? axis.m_82553_() * 0.5 : 0.0) + 2.0;
        for (HangingWireEntity w : this.m_9236_().m_45976_(HangingWireEntity.class,
                this.m_20191_().m_82400_(searchRadius))) {
            if (w.m_213877_()) continue;
            // Only ghost0 is matched against the endpoints; ghost1 is never compared.
            if (ghost0.equals(w.getEndpoint1()) || ghost0.equals(w.getEndpoint2())) return w;
        }
        return null;
    }

    public float getRating() {
        return rating;
    }

    public Item getTierItem() {
        return tierItem;
    }

    public ItemStack getTierStack() {
        return this.f_19804_.m_135370_(TIER);
    }

    public boolean isFlashedOver() {
        // Clients do not run the protection controller, so they read the synced flag instead.
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(FLASHED) : protection.isFlashedOver();
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public AABB m_6921_() {
        // Enlarge the culling box by the insulator's model length so the model
        // is not culled while still in view.
        ItemStack tier = getTierStack();
        float span = tier.m_41720_() instanceof BlockItem bi
                && bi.m_40614_() instanceof InsulatorBlock ins
                ? ins.getGeometry().height() / 16.0f : 2.0f;
        // The box grows by at least 4 blocks. A tier with no insulator block uses a span of 2,
        // which gives max(4, 3) = 4.
        return super.m_6921_().m_82400_(Math.max(4.0, span + 1.0));
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(FLASHED, false);
        f_19804_.m_135372_(TIER, ItemStack.f_41583_);
        f_19804_.m_135372_(WIRE_YAW, 0f);
        f_19804_.m_135372_(TANGENT_X, 0f);
        f_19804_.m_135372_(TANGENT_Y, 0f);
        f_19804_.m_135372_(TANGENT_Z, 0f);
        f_19804_.m_135372_(AXIS_X, 0f);
        f_19804_.m_135372_(AXIS_Y, 0f);
        f_19804_.m_135372_(AXIS_Z, 0f);
    }

    @Override
    public void m_8119_() {
        Level level = this.m_9236_();
        if (level.f_46443_) {
            clientUpdateContinuousWire(level);
            return;
        }
        // An insulator without both junctions cannot form a switch, so it discards itself.
        if (endpoint0 == null || endpoint1 == null) {
            m_146870_();
            return;
        }

        // Build the switch lazily, retrying each tick until it succeeds.
        if (!wireBuilt) tryBuildSwitch(level);

        if (wireBuilt) {
            // The synced flag is written only when serverTick returns true, which keeps redundant
            // data updates down.
            if (protection.serverTick(level, this.m_20183_()))
                this.f_19804_.m_135381_(FLASHED, protection.isFlashedOver());
        }
    }

    /**
     * A null network leaves wireBuilt false, and so does any RuntimeException. In both cases the
     * next tick tries again.
     */
    private void tryBuildSwitch(Level level) {
        try {
            var networks = GlobalElectricNetworks.getWorldNetworks(level);
            ElectricalNetwork network = networks.prepareForConnection(endpoint0, endpoint1);
            if (network == null) return;

            var node0 = endpoint0.getNode(level);
            var node1 = endpoint1.getNode(level);
            // The switch starts open, so no current passes until the protection controller closes
            // it on flash-over.
            switchWire = new SwitchedWire(InsulationProtection.ARC_RESISTANCE, node0, node1, false);
            network.addWire(switchWire);
            // The wire is added to the network before the protection adopts it. wireBuilt is set
            // only after all three steps succeed.
            protection.adopt(switchWire);
            wireBuilt = true;
        } catch (RuntimeException ignored) {}
    }

    /**
     * Releasing the protection and clearing wireBuilt lets a later tick build the switch again.
     */
    private void dropSwitch() {
        if (switchWire != null) {
            switchWire.remove();
            switchWire = null;
        }
        protection.release();
        wireBuilt = false;
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Only destroying removals drop the switch and the ghost wire. Other removal reasons leave
        // the network wiring untouched.
        if (reason.m_146965_()) {
            dropSwitch();
            if (!this.m_9236_().f_46443_) {
                // A destroyed insulator takes its ghost wire down with it;
                // removal reasons that do not destroy leave the ghost alone.
                HangingWireEntity ghost = takeGhostWire();
                if (ghost != null) ghost.m_6074_();
            }
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_6074_() {
        // The empty-item sentinel drops nothing.
        if (!this.m_9236_().f_46443_ && tierItem != Items.f_41852_)
            m_19983_(new ItemStack(tierItem));
        super.m_6074_();
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        if (nbt.m_128441_("Endpoint0")) {
            var e0 = new JunctionWireEndpoint();
            e0.read(nbt.m_128469_("Endpoint0"));
            endpoint0 = e0;
        }
        if (nbt.m_128441_("Endpoint1")) {
            var e1 = new JunctionWireEndpoint();
            e1.read(nbt.m_128469_("Endpoint1"));
            endpoint1 = e1;
        }
        ghost0 = readJunction(nbt, "Ghost0");
        ghost1 = readJunction(nbt, "Ghost1");
        if (nbt.m_128441_("Axis")) {
            // 5 is the float tag type
            ListTag axis = nbt.m_128437_("Axis", 5);
            if (axis.size() == 3) {
                this.f_19804_.m_135381_(AXIS_X, axis.m_128775_(0));
                this.f_19804_.m_135381_(AXIS_Y, axis.m_128775_(1));
                this.f_19804_.m_135381_(AXIS_Z, axis.m_128775_(2));
            }
        }
        // The saved rating is a fallback, used only when the tier item is not an insulator block.
        rating = nbt.m_128457_("Rating");
        // Saved tier ids go through LegacyInsulatorIds.remap before the registry lookup.
        tierItem = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(LegacyInsulatorIds.remap(nbt.m_128461_("Tier"))));
        // Prefer the insulator block's current rating over the saved one.
        if (tierItem instanceof BlockItem blockItem
                && blockItem.m_40614_() instanceof InsulatorBlock insulator) {
            rating = insulator.getRating();
        }
        this.f_19804_.m_135381_(TIER, new ItemStack(tierItem));
        this.f_19804_.m_135381_(WIRE_YAW, nbt.m_128457_("WireYaw"));
        if (nbt.m_128441_("WireTangent")) {
            ListTag t = nbt.m_128437_("WireTangent", 5);
            // Lists of any length other than three are ignored, and the tangent keeps its default
            // of zero.
            if (t.size() == 3) setWireTangent(new Vec3(t.m_128775_(0), t.m_128775_(1), t.m_128775_(2)));
        }
        // The rating is set on the protection before read, so the loaded state is checked against
        // the current rating.
        protection.setRating(rating);
        protection.read(nbt, false, m_9236_(), m_20183_());
        // The live switch is never saved. It is rebuilt from the endpoints on the next server
        // tick.
        wireBuilt = false; // rebuilt on next server tick
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        if (endpoint0 != null) {
            var tag0 = new CompoundTag();
            endpoint0.write(tag0);
            nbt.m_128365_("Endpoint0", tag0);
        }
        if (endpoint1 != null) {
            var tag1 = new CompoundTag();
            endpoint1.write(tag1);
            nbt.m_128365_("Endpoint1", tag1);
        }
        writeJunction(nbt, "Ghost0", ghost0);
        writeJunction(nbt, "Ghost1", ghost1);
        Vec3 axis = getAxis();
        if (axis != null) {
            ListTag a = new ListTag();
            a.add(FloatTag.m_128566_((float) axis.f_82479_));
            a.add(FloatTag.m_128566_((float) axis.f_82480_));
            a.add(FloatTag.m_128566_((float) axis.f_82481_));
            nbt.m_128365_("Axis", a);
        }
        nbt.m_128350_("Rating", rating);
        nbt.m_128359_("Tier", BuiltInRegistries.f_257033_.m_7981_(tierItem).toString());
        nbt.m_128350_("WireYaw", this.f_19804_.m_135370_(WIRE_YAW));
        float tx = this.f_19804_.m_135370_(TANGENT_X), ty = this.f_19804_.m_135370_(TANGENT_Y),
                tz = this.f_19804_.m_135370_(TANGENT_Z);
        // A zero tangent is left out, so on load it stays at zero and the fallbacks still apply.
        if (tx * tx + ty * ty + tz * tz > 1.0e-6) {
            ListTag t = new ListTag();
            t.add(FloatTag.m_128566_(tx));
            t.add(FloatTag.m_128566_(ty));
            t.add(FloatTag.m_128566_(tz));
            nbt.m_128365_("WireTangent", t);
        }
        // The flag passed here matches the one passed to protection.read in the load method.
        protection.write(nbt, false);
    }

    @Nullable
    private static JunctionWireEndpoint readJunction(CompoundTag nbt, String key) {
        if (!nbt.m_128441_(key)) return null;
        var junction = new JunctionWireEndpoint();
        junction.read(nbt.m_128469_(key));
        return junction;
    }

    private static void writeJunction(CompoundTag nbt, String key, @Nullable JunctionWireEndpoint junction) {
        if (junction == null) return;
        var tag = new CompoundTag();
        junction.write(tag);
        nbt.m_128365_(key, tag);
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(tierItem);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkManager.createAddEntityPacket(this);
    }

}
