// Stand-in for org.patryk3211.powergrid.electricity.base.ElectricBehaviour: owns a block entity's circuit (terminal and internal nodes, elements) in the level's electric networks, and the wires attached to its terminals.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.GlobalElectricNetworks;
import org.patryk3211.powergrid.electricity.WorldNetworks;
import org.patryk3211.powergrid.electricity.sim.ElectricElement;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

import java.util.*;

public class ElectricBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<ElectricBehaviour> TYPE = new BehaviourType<>("electric");

    /** Extra state written into the block entity's client sync (e.g. a rotor). */
    public interface ISyncAppender {
        void writeSync(CompoundTag tag);

        void readSync(CompoundTag tag);
    }

    protected final IElectricEntity owner;
    private FloatingNode[] terminals = new FloatingNode[0];
    private List<FloatingNode> internalNodes = new ArrayList<>();
    private List<ElectricElement> elements = new ArrayList<>();
    private boolean built;
    private final Map<Integer, Set<BaseWireEntity>> connections = new HashMap<>();
    @Nullable
    private ISyncAppender syncAppender;

    public <T extends SmartBlockEntity & IElectricEntity> ElectricBehaviour(T blockEntity) {
        super(blockEntity);
        this.owner = blockEntity;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Nullable
    protected Level level() {
        return blockEntity.m_58904_();
    }

    protected boolean isServer() {
        Level level = level();
        return level != null && !level.f_46443_;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (!built && isServer())
            buildCircuit();
    }

    @Override
    public void tick() {
        super.tick();
        if (!built && isServer())
            buildCircuit();
        owner.electricalTick();
    }

    /** Builds (or rebuilds) the circuit and puts its elements into the level's networks; server only. */
    public void buildCircuit() {
        if (!isServer())
            return;
        removeElements();
        IElectricEntity.CircuitBuilder builder = new IElectricEntity.CircuitBuilder(terminals);
        owner.buildCircuit(builder);
        FloatingNode[] next = builder.getTerminals();
        // Terminals that are gone take their wires with them.
        for (int i = next.length; i < terminals.length; i++) {
            Set<BaseWireEntity> wires = connections.remove(i);
            if (wires != null)
                for (BaseWireEntity wire : new ArrayList<>(wires))
                    wire.dropAndRemove();
            if (terminals[i] != null)
                terminals[i].remove();
        }
        terminals = next;
        internalNodes = new ArrayList<>(builder.getInternalNodes());
        elements = new ArrayList<>(builder.getElements());
        WorldNetworks networks = GlobalElectricNetworks.getWorldNetworks(level());
        for (ElectricElement element : elements)
            networks.add(element);
        for (FloatingNode node : internalNodes)
            if (node.getNetwork() == null)
                networks.join(node);
        built = true;
    }

    /**
     * Rebuilds the circuit in place; the terminal nodes stay, so attached wires stay connected. With
     * {@code reconnectWires} the attached wires also re-make their own branches.
     */
    public void rebuildCircuit(boolean reconnectWires) {
        if (!isServer())
            return;
        buildCircuit();
        if (reconnectWires)
            for (Set<BaseWireEntity> wires : connections.values())
                for (BaseWireEntity wire : new ArrayList<>(wires))
                    wire.reconnect();
    }

    private void removeElements() {
        for (ElectricElement element : elements)
            element.remove();
        for (FloatingNode node : internalNodes)
            node.remove();
        elements = new ArrayList<>();
        internalNodes = new ArrayList<>();
    }

    /** Takes the whole circuit (terminal nodes included) out of the networks. */
    public void removeCircuit() {
        removeElements();
        for (FloatingNode node : terminals)
            if (node != null)
                node.remove();
        terminals = new FloatingNode[0];
        built = false;
    }

    /** The node of a terminal (the circuit is built on first use), or null. */
    @Nullable
    public FloatingNode getTerminal(int index) {
        if (!built && isServer())
            buildCircuit();
        return index >= 0 && index < terminals.length ? terminals[index] : null;
    }

    public int getTerminalCount() {
        if (!built && isServer())
            buildCircuit();
        return terminals.length;
    }

    // ---- attached wires ----

    public Map<Integer, Set<BaseWireEntity>> getConnections() {
        return connections;
    }

    public void addConnection(int terminal, BaseWireEntity wire) {
        connections.computeIfAbsent(terminal, t -> new LinkedHashSet<>()).add(wire);
    }

    public void removeConnection(int terminal, BaseWireEntity wire) {
        Set<BaseWireEntity> wires = connections.get(terminal);
        if (wires != null) {
            wires.remove(wire);
            if (wires.isEmpty())
                connections.remove(terminal);
        }
    }

    /** Breaks every attached wire (drops their items). */
    public void breakConnections() {
        List<BaseWireEntity> all = new ArrayList<>();
        for (Set<BaseWireEntity> wires : connections.values())
            all.addAll(wires);
        connections.clear();
        for (BaseWireEntity wire : all)
            wire.dropAndRemove();
    }

    // ---- lifecycle ----

    @Override
    public void destroy() {
        // The block was broken: its wires fall off.
        if (isServer())
            breakConnections();
        removeCircuit();
        super.destroy();
    }

    @Override
    public void unload() {
        removeCircuit();
        super.unload();
    }

    // ---- sync ----

    public void setSyncAppender(@Nullable ISyncAppender appender) {
        this.syncAppender = appender;
    }

    @Override
    public void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        if (clientPacket && syncAppender != null)
            syncAppender.writeSync(tag);
    }

    @Override
    public void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        if (clientPacket && syncAppender != null)
            syncAppender.readSync(tag);
    }
}
