// Stand-in for org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint: a free wire end at a point; every endpoint object with the same id shares one node (a NodeEntry kept per level).
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ISynchronizedElement;
import org.patryk3211.powergrid.electricity.sim.node.OwnedFloatingNode;

import java.util.*;

public class JunctionWireEndpoint implements IWireEndpoint {
    /** Per level: junction id → its shared node entry. */
    private static final Map<Level, Map<UUID, ISynchronizedElement>> SYNC = new WeakHashMap<>();

    private UUID id;
    private Vec3 pos;

    public JunctionWireEndpoint() {
        this(new Vec3(0, 0, 0));
    }

    public JunctionWireEndpoint(Vec3 pos) {
        this.id = UUID.randomUUID();
        this.pos = pos;
    }

    public UUID getId() {
        return id;
    }

    @Override
    public WireEndpointType getType() {
        return WireEndpointType.JUNCTION;
    }

    /** The shared element of a junction id in a level, or null. */
    @Nullable
    public static synchronized ISynchronizedElement getSyncObject(Level level, UUID id) {
        Map<UUID, ISynchronizedElement> map = SYNC.get(level);
        return map == null ? null : map.get(id);
    }

    private synchronized NodeEntry entry(Level level) {
        Map<UUID, ISynchronizedElement> map = SYNC.computeIfAbsent(level, l -> new HashMap<>());
        ISynchronizedElement element = map.get(id);
        if (element instanceof NodeEntry entry)
            return entry;
        NodeEntry entry = new NodeEntry(new OwnedFloatingNode());
        map.put(id, entry);
        return entry;
    }

    /** The junction's node, created on first use. */
    @Override
    public OwnedFloatingNode getNode(Level level) {
        return entry(level).node;
    }

    @Override
    public Vec3 getExactPosition(Level level) {
        return pos;
    }

    /** Which wire entity classes may end at a junction: block wires. */
    public boolean canAcceptType(Class<?> type) {
        return BlockWireEntity.class.isAssignableFrom(type);
    }

    /** Records a wire as a holder of this junction's node (only a type the junction accepts). */
    public void assignWireEntity(BaseWireEntity entity) {
        if (!canAcceptType(entity.getClass()))
            return;
        entry(entity.m_9236_()).holders.add(entity);
    }

    @Override
    public boolean accepts(BaseWireEntity wire) {
        return canAcceptType(wire.getClass());
    }

    @Override
    public void attach(BaseWireEntity wire) {
        assignWireEntity(wire);
    }

    @Override
    public void detach(BaseWireEntity wire) {
        ISynchronizedElement element = getSyncObject(wire.m_9236_(), id);
        if (element instanceof NodeEntry entry)
            entry.holders.remove(wire);
    }

    @Override
    public void write(CompoundTag tag) {
        tag.m_128359_("Id", id.toString());
        tag.m_128347_("X", pos.f_82479_);
        tag.m_128347_("Y", pos.f_82480_);
        tag.m_128347_("Z", pos.f_82481_);
    }

    @Override
    public void read(CompoundTag tag) {
        if (tag.m_128441_("Id"))
            id = UUID.fromString(tag.m_128461_("Id"));
        pos = new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JunctionWireEndpoint other && other.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "JunctionWireEndpoint[" + id + " at " + pos + "]";
    }

    /** The node a junction id stands for, and the wires holding it. */
    public static class NodeEntry implements ISynchronizedElement {
        private OwnedFloatingNode node;
        private Set<BaseWireEntity> holders = new HashSet<>();

        public NodeEntry(OwnedFloatingNode node) {
            this.node = node;
        }
    }
}
