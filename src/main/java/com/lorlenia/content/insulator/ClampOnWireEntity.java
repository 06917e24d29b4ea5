/*
 * Holds a wire clamp as an entity that joins two or more hanging-wire junctions into one
 * electrical point. On the server, each tick it removes itself if it holds fewer than two
 * junctions. Otherwise, until a build succeeds, it links junction 0 to every other junction with a
 * near-zero-resistance bridge in the electrical network. Adding a junction or loading from NBT
 * clears the built flag, which forces a rebuild on the next tick. On the client it only looks for
 * an attached hanging wire so the renderer can size the node to that wire's thickness.
 */
package com.lorlenia.content.insulator;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.GlobalElectricNetworks;
import org.patryk3211.powergrid.electricity.WorldNetworks;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;
import org.patryk3211.powergrid.electricity.sim.node.OwnedFloatingNode;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

/**
 * The clamp stack and wire yaw are synced entity data, so the client sees them; junctions, bridges
 * and the built flag exist only where they are set, and are restored on the server from NBT.
 */
public class ClampOnWireEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> CLAMP = SynchedEntityData.m_135353_(
            ClampOnWireEntity.class, EntityDataSerializers.f_135033_);
    /** Yaw of the spliced wire segments. */
    private static final EntityDataAccessor<Float> WIRE_YAW = SynchedEntityData.m_135353_(
            ClampOnWireEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Junction 0 is the star's hub; the list must hold at least two entries or the server tick
     * discards the entity.
     */
    private final List<JunctionWireEndpoint> junctions = new ArrayList<>();
    /**
     * The bridges currently added to the network, kept so that a rebuild or removal can take them
     * out again.
     */
    private final List<ElectricWire> bridges = new ArrayList<>();
    private Item clampItem = Items.f_41852_;
    /**
     * False means the bridges do not match the junction list; the server tick keeps calling
     * tryBuildStar until it becomes true.
     */
    private boolean built;

    /** Resistance of an internal wire-to-wire clamp bridge (not a physical wire). */
    private static final float BRIDGE_RESISTANCE = 0.001f;

    public ClampOnWireEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Both starting junctions come from the split that created the clamp. The clamp item is stored
     * both as a plain field, used for drops and saving, and as synced data, used by the client.
     */
    public static ClampOnWireEntity create(EntityType<ClampOnWireEntity> type, Level level,
                                           Vec3 pos, JunctionWireEndpoint j1, JunctionWireEndpoint j2,
                                           Item clampItem, float wireYaw) {
        ClampOnWireEntity clamp = new ClampOnWireEntity(type, level);
        clamp.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        clamp.junctions.add(j1);
        clamp.junctions.add(j2);
        clamp.clampItem = clampItem;
        clamp.f_19804_.m_135381_(CLAMP, new ItemStack(clampItem));
        clamp.f_19804_.m_135381_(WIRE_YAW, wireYaw);
        return clamp;
    }

    public Item getClampItem() {
        return clampItem;
    }

    /** Yaw of the spliced wire segments this clamp hangs on. */
    public float getWireYaw() {
        return f_19804_.m_135370_(WIRE_YAW);
    }

    public List<JunctionWireEndpoint> getJunctions() {
        return junctions;
    }

    public ItemStack getClampStack() {
        return f_19804_.m_135370_(CLAMP);
    }

    /** Adds another wire to this clamp's star; the simulation rebuild picks it up on the next tick. */
    public void addJunction(JunctionWireEndpoint junction) {
        junctions.add(junction);
        built = false;
    }

    @Override
    public boolean m_6087_() {
        // Reports true until the entity has been removed.
        return !m_213877_();
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(CLAMP, ItemStack.f_41583_);
        f_19804_.m_135372_(WIRE_YAW, 0f);
    }

    /**
     * A value of -1 means no wire has been found yet; any positive value stops further searches.
     */
    private float clientWireThickness = -1f;

    @Override
    public void m_8119_() {
        // Render side: once a client wire attaches to this clamp, adopt its thickness so the node
        // grows to match.
        if (m_9236_().f_46443_) {
            clientUpdateWireThickness();
            return;
        }

        // With fewer than two junctions the clamp connects nothing; remove it.
        if (junctions.size() < 2) {
            m_146870_();
            return;
        }

        if (!built)
            tryBuildStar(m_9236_());
    }

    /**
     * The search covers a box of 1 block around the clamp. A wire counts as attached when either
     * terminal lies within squared distance 0.02 (about 0.14 blocks). The first attached wire that
     * has a registry entry fixes the thickness for good.
     */
    private void clientUpdateWireThickness() {
        if (clientWireThickness > 0)
            return;
        Vec3 here = m_20182_();
        AABB search = new AABB(here, here).m_82400_(1.0);
        for (HangingWireEntity hanging : m_9236_().m_45976_(HangingWireEntity.class, search)) {
            Vec3 a = hanging.terminalPos1;
            Vec3 b = hanging.terminalPos2;
            if (a == null || b == null)
                continue;
            if (a.m_82557_(here) < 0.02 || b.m_82557_(here) < 0.02) {
                WireItemEntry entry = hanging.getWireEntry();
                if (entry != null) {
                    clientWireThickness = entry.wireThickness();
                    return;
                }
            }
        }
    }

    public float getWireThickness() {
        return clientWireThickness;
    }

    /** Star: junction 0 bridged to each of the other junctions by an internal wire. */
    private void tryBuildStar(Level level) {
        try {
            WorldNetworks worldNetworks = GlobalElectricNetworks.getWorldNetworks(level);
            JunctionWireEndpoint hub = junctions.get(0);
            dropBridges();
            for (int i = 1; i < junctions.size(); i++) {
                ElectricalNetwork network = worldNetworks.prepareForConnection(hub, junctions.get(i));
                if (network == null)
                    return; // not ready; retry next tick
                OwnedFloatingNode a = hub.getNode(level);
                OwnedFloatingNode b = junctions.get(i).getNode(level);
                ElectricWire bridge = new ElectricWire(BRIDGE_RESISTANCE, a, b);
                network.addWire(bridge);
                bridges.add(bridge);
            }
            built = true;
        } catch (RuntimeException ignored) {
            // retry next tick
        }
    }

    private void dropBridges() {
        for (ElectricWire bridge : bridges)
            bridge.remove();
        bridges.clear();
    }

    /**
     * Bridges are dropped only when the reason's check returns true; for other reasons they stay
     * in the network.
     */
    @Override
    public void m_142687_(RemovalReason reason) {
        if (reason.m_146965_())
            dropBridges();
        super.m_142687_(reason);
    }

    @Override
    public void m_6074_() {
        if (!m_9236_().f_46443_ && clampItem != Items.f_41852_)
            m_19983_(new ItemStack(clampItem));
        super.m_6074_();
    }

    /**
     * Each compound in the "Junctions" list (NBT type 10) becomes a junction, in saved order, so
     * the hub stays at index 0. Built is cleared because network bridges are not saved and must be
     * rebuilt.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        junctions.clear();
        for (Tag t : tag.m_128437_("Junctions", 10)) {
            JunctionWireEndpoint j = new JunctionWireEndpoint();
            j.read((CompoundTag) t);
            junctions.add(j);
        }
        clampItem = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tag.m_128461_("Clamp")));
        f_19804_.m_135381_(CLAMP, new ItemStack(clampItem));
        f_19804_.m_135381_(WIRE_YAW, tag.m_128457_("WireYaw"));
        built = false;
    }

    /**
     * Mirrors the load method: junction list, clamp item registry id and wire yaw. Bridges are not
     * written.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (JunctionWireEndpoint j : junctions) {
            CompoundTag jt = new CompoundTag();
            j.write(jt);
            list.add(jt);
        }
        tag.m_128365_("Junctions", list);
        tag.m_128359_("Clamp", BuiltInRegistries.f_257033_.m_7981_(clampItem).toString());
        tag.m_128350_("WireYaw", f_19804_.m_135370_(WIRE_YAW));
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(clampItem);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkManager.createAddEntityPacket(this);
    }
}
