// Stand-in for org.patryk3211.powergrid.electricity.wire.BaseWireEntity: a wire entity between two endpoints, made of an item and count; on the server it is a resistor (length × the entry's ohms per metre) in the level's electric network, and it heats with I²R.
package org.patryk3211.powergrid.electricity.wire;

import dev.architectury.networking.NetworkManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.GlobalElectricNetworks;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWireEntity extends Entity {
    /** Ambient temperature, °C. */
    public static final float AMBIENT_TEMPERATURE = 20f;
    /** Heat capacity of one item of wire, J/K. */
    public static final float HEAT_CAPACITY_PER_ITEM = 40f;
    /** Fraction of the excess temperature lost per second. */
    public static final float COOLING_RATE = 0.05f;

    @Nullable
    protected IWireEndpoint endpoint1;
    @Nullable
    protected IWireEndpoint endpoint2;
    protected Item item = Items.f_41852_;
    protected int wireCount;
    protected int color = -1;
    /** The temperature (°C) above which the wire burns through. */
    protected float overheatTemperature = 1000f;
    protected float temperature = AMBIENT_TEMPERATURE;
    /** This wire's branch in the network (server). */
    @Nullable
    protected ElectricWire electricWire;
    /** Collision/touch boxes along the wire, in world space. */
    protected List<AABB> boxes = new ArrayList<>();

    public BaseWireEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    // ---- endpoints ----

    @Nullable
    public IWireEndpoint getEndpoint1() {
        return endpoint1;
    }

    @Nullable
    public IWireEndpoint getEndpoint2() {
        return endpoint2;
    }

    public void setEndpoint1(@Nullable IWireEndpoint endpoint) {
        disconnect();
        this.endpoint1 = endpoint;
    }

    public void setEndpoint2(@Nullable IWireEndpoint endpoint) {
        disconnect();
        this.endpoint2 = endpoint;
    }

    // ---- item ----

    public Item getItem() {
        return item;
    }

    /** Sets the wire's item and how many of it the wire is made of. */
    public void setItem(Item item, int count) {
        this.item = item;
        this.wireCount = count;
        if (electricWire != null)
            electricWire.setResistance(getResistance());
    }

    public int getWireCount() {
        return wireCount;
    }

    public void incrementWireCount(int count) {
        this.wireCount += count;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Nullable
    public WireItemEntry getWireEntry() {
        return WireRegistry.forItem(m_9236_(), item);
    }

    /** Whether the wire has an insulating jacket (its item is an insulated wire). */
    public boolean isInsulated() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        return id != null && id.m_135815_().contains("insulated");
    }

    public float getOverheatTemperature() {
        return overheatTemperature;
    }

    // ---- electrics ----

    /** The length of wire between the ends, in blocks (metres). */
    public abstract double getLength();

    /** Length × the entry's resistance per metre. */
    public double getResistance() {
        WireItemEntry entry = getWireEntry();
        double perMeter = entry == null ? 0.01 : entry.resistance();
        return Math.max(getLength() * perMeter, ElectricWire.MIN_RESISTANCE);
    }

    /** The current through the wire (endpoint 1 → 2), 0 when not connected. */
    public double getCurrent() {
        return electricWire == null ? 0 : electricWire.current();
    }

    public boolean isConnected() {
        return electricWire != null && electricWire.getNetwork() != null;
    }

    /** Puts this wire's branch into the network of its endpoints (server); false when not possible yet. */
    public boolean connect() {
        Level level = m_9236_();
        if (level == null || level.f_46443_ || m_213877_())
            return false;
        if (isConnected())
            return true;
        disconnect();
        if (endpoint1 == null || endpoint2 == null || !endpoint1.accepts(this) || !endpoint2.accepts(this))
            return false;
        ElectricalNetwork network = GlobalElectricNetworks.getWorldNetworks(level).prepareForConnection(endpoint1, endpoint2);
        if (network == null)
            return false;
        IElectricNode n1 = endpoint1.getNode(level), n2 = endpoint2.getNode(level);
        electricWire = new ElectricWire(getResistance(), n1, n2);
        network.addWire(electricWire);
        endpoint1.attach(this);
        endpoint2.attach(this);
        return true;
    }

    /** Takes this wire's branch out of the network. */
    public void disconnect() {
        if (electricWire != null) {
            electricWire.remove();
            electricWire = null;
        }
        Level level = m_9236_();
        if (level != null && !level.f_46443_) {
            if (endpoint1 != null)
                endpoint1.detach(this);
            if (endpoint2 != null)
                endpoint2.detach(this);
        }
    }

    /** Re-makes the branch (after the endpoints' circuits changed). */
    public void reconnect() {
        disconnect();
        connect();
    }

    /** Whether both ends still exist (block terminals still there). */
    protected boolean endpointsValid() {
        Level level = m_9236_();
        if (endpoint1 == null || endpoint2 == null)
            return false;
        if (endpoint1 instanceof BlockWireEndpoint b && !b.isValid(level))
            return false;
        return !(endpoint2 instanceof BlockWireEndpoint b2 && !b2.isValid(level));
    }

    /** Drops the wire's items and removes it. */
    public void dropAndRemove() {
        Level level = m_9236_();
        if (level != null && !level.f_46443_ && item != Items.f_41852_) {
            for (int left = wireCount; left > 0; left -= 64)
                m_19983_(new ItemStack(item, Math.min(left, 64)));
        }
        m_146870_();
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (level == null || level.f_46443_ || m_213877_())
            return;
        if (!endpointsValid()) {
            dropAndRemove();
            return;
        }
        if (!isConnected())
            connect();
        heat();
        if (!m_213877_())
            wireTick();
    }

    /** I²R heating against Newtonian cooling; the wire burns through above its overheat temperature. */
    protected void heat() {
        double current = getCurrent();
        double power = current * current * getResistance();
        double capacity = HEAT_CAPACITY_PER_ITEM * Math.max(1, wireCount);
        temperature += (float) (power * 0.05 / capacity);
        temperature -= (temperature - AMBIENT_TEMPERATURE) * COOLING_RATE * 0.05f;
        if (temperature > overheatTemperature)
            burn();
    }

    /** The wire melted: it is gone without a drop. */
    protected void burn() {
        m_146870_();
    }

    /** Per-tick work of a wire kind after the electrics (server). */
    protected void wireTick() {
    }

    // ---- shape ----

    /** Rebuilds the collision/touch boxes along the wire. */
    public void bakeBoundingBoxes() {
        boxes = computeBoxes();
        AABB total = union(boxes);
        if (total != null)
            m_20011_(total);
    }

    protected abstract List<AABB> computeBoxes();

    /** Whether a box touches the wire. */
    public boolean touches(AABB box) {
        for (AABB b : boxes)
            if (b.m_82381_(box))
                return true;
        return false;
    }

    @Nullable
    protected static AABB union(List<AABB> boxes) {
        AABB total = null;
        for (AABB b : boxes)
            total = total == null ? b : total.m_82367_(b);
        return total;
    }

    @Override
    protected AABB m_142242_() {
        // May run from the Entity constructor, before this class's fields are set.
        AABB total = boxes == null ? null : union(boxes);
        return total != null ? total : super.m_142242_();
    }

    // ---- removal ----

    @Override
    public void m_142687_(RemovalReason reason) {
        disconnect();
        super.m_142687_(reason);
    }

    // ---- save / sync ----

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("Item", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(item)));
        tag.m_128405_("Count", wireCount);
        tag.m_128405_("Color", color);
        tag.m_128350_("Temperature", temperature);
        if (endpoint1 != null)
            tag.m_128365_("Endpoint1", WireEndpointType.serializeEndpoint(endpoint1));
        if (endpoint2 != null)
            tag.m_128365_("Endpoint2", WireEndpointType.serializeEndpoint(endpoint2));
        writeWireData(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        disconnect();
        Item read = tag.m_128441_("Item") ? BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tag.m_128461_("Item"))) : null;
        item = read == null ? Items.f_41852_ : read;
        wireCount = tag.m_128451_("Count");
        color = tag.m_128441_("Color") ? tag.m_128451_("Color") : -1;
        temperature = tag.m_128441_("Temperature") ? tag.m_128457_("Temperature") : AMBIENT_TEMPERATURE;
        endpoint1 = WireEndpointType.deserialize(tag.m_128441_("Endpoint1") ? tag.m_128469_("Endpoint1") : null);
        endpoint2 = WireEndpointType.deserialize(tag.m_128441_("Endpoint2") ? tag.m_128469_("Endpoint2") : null);
        readWireData(tag);
    }

    /** Saves what a wire kind adds. */
    protected void writeWireData(CompoundTag tag) {
    }

    /** Loads what a wire kind adds. */
    protected void readWireData(CompoundTag tag) {
    }

    /** Sends the wire's shape data to the clients again (the shape changed). */
    public void sendExtraData() {
        bakeBoundingBoxes();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkManager.createAddEntityPacket(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + endpoint1 + " - " + endpoint2 + ", " + wireCount + " x " + item + "]";
    }
}
