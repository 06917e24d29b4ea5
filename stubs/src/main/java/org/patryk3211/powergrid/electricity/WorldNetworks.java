// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.WorldNetworks: every electrical network of one level, stepped once per level tick.
package org.patryk3211.powergrid.electricity;

import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricElement;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;

import java.util.*;

/**
 * The networks (islands) of one level. {@link #tick()} first re-discovers islands of networks that
 * lost elements (splitting them), then solves every network for one game tick. Obtain it with
 * {@link GlobalElectricNetworks#getWorldNetworks(Level)}; see {@link ElectricalNetwork} for the API.
 */
public class WorldNetworks {
    private final Level level;
    private final Set<ElectricalNetwork> networks = new LinkedHashSet<>();
    private final Set<ElectricalNetwork> discovery = new LinkedHashSet<>();
    private boolean dirty;

    public WorldNetworks(Level level) {
        this.level = level;
    }

    /** A new, empty network owned (ticked) by this level. */
    public ElectricalNetwork createNetwork() {
        ElectricalNetwork network = new ElectricalNetwork();
        addNetwork(network);
        return network;
    }

    public void addNetwork(ElectricalNetwork network) {
        if (network.getWorld() != null && network.getWorld() != this)
            network.getWorld().removeNetwork(network);
        network.setWorld(this);
        networks.add(network);
    }

    public void removeNetwork(ElectricalNetwork network) {
        networks.remove(network);
        discovery.remove(network);
        if (network.getWorld() == this)
            network.setWorld(null);
    }

    /**
     * Puts all given nodes (nulls = ground, skipped) into one network of this level, creating or
     * merging networks as needed, and returns it.
     */
    public ElectricalNetwork join(IElectricNode... nodes) {
        ElectricalNetwork target = null;
        for (IElectricNode node : nodes) {
            if (node == null)
                continue;
            ElectricalNetwork n = node.getNetwork();
            if (n != null && (target == null || n.getNodes().size() > target.getNodes().size()))
                target = n;
        }
        if (target == null)
            target = createNetwork();
        else if (target.getWorld() != this)
            addNetwork(target);
        for (IElectricNode node : nodes)
            target.addNode(node);
        return target;
    }

    /** Adds an element to the network of its nodes (created or merged as needed) and returns that network. */
    public ElectricalNetwork add(ElectricElement element) {
        ElectricalNetwork network = join(element.getNodes());
        network.add(element);
        return network;
    }

    /**
     * Makes both endpoints' nodes members of one network, ready for a wire between them. Null when
     * an endpoint has no node (yet).
     */
    @Nullable
    public ElectricalNetwork prepareForConnection(IWireEndpoint endpoint1, IWireEndpoint endpoint2) {
        IElectricNode a = endpoint1 == null ? null : endpoint1.getNode(level);
        IElectricNode b = endpoint2 == null ? null : endpoint2.getNode(level);
        if (a == null || b == null)
            return null;
        return join(a, b);
    }

    /** As above, with a bare node on the other side. */
    @Nullable
    public ElectricalNetwork prepareForConnection(IWireEndpoint endpoint, IElectricNode node) {
        IElectricNode a = endpoint == null ? null : endpoint.getNode(level);
        if (a == null || node == null)
            return null;
        return join(a, node);
    }

    /** Asks for the network's islands to be re-discovered (split) before the next solve. */
    public void scheduleIslandDiscovery(ElectricalNetwork network) {
        if (network != null)
            discovery.add(network);
    }

    /** Marks the networks changed: every network's islands are re-discovered on the next tick. */
    public void m_77762_() {
        dirty = true;
    }

    /** Re-discovers scheduled islands now. */
    public void discoverIslands() {
        if (dirty) {
            discovery.addAll(networks);
            dirty = false;
        }
        List<ElectricalNetwork> pending = new ArrayList<>(discovery);
        discovery.clear();
        for (ElectricalNetwork network : pending) {
            if (network.getWorld() != this)
                continue;
            for (ElectricalNetwork part : network.split())
                addNetwork(part);
            if (network.isEmpty())
                removeNetwork(network);
        }
    }

    /** One game tick: island discovery, then every network solved. */
    public void tick() {
        discoverIslands();
        for (ElectricalNetwork network : new ArrayList<>(networks))
            if (network.getWorld() == this)
                network.tick();
    }
}
