// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.ElectricalNetwork: one island of the grid, solved every game tick by modified nodal analysis.
package org.patryk3211.powergrid.electricity.sim;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.WorldNetworks;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.solver.IOuterHook;
import org.patryk3211.powergrid.electricity.sim.solver.Islands;
import org.patryk3211.powergrid.electricity.sim.solver.MnaSystem;

import java.util.*;

/**
 * A set of nodes and the elements between them, solved together.
 *
 * <h2>Public API (grid-sim helper; for the grid-mod helper and the project)</h2>
 * <ul>
 * <li><b>Nodes</b>: {@code new FloatingNode()} / {@code new OwnedFloatingNode()} (sim.node).
 *     {@code null} where a node is expected means ground. A node joins a network when an element
 *     touching it is added; {@code node.getVoltage()} is its solved voltage to ground,
 *     {@code node.getNetwork()} its network, {@code node.remove()} takes it and every element
 *     touching it out.</li>
 * <li><b>Elements</b> (all extend {@link ElectricElement}):
 *     {@code new ElectricWire(R, a, b)} resistor; {@code new SwitchedWire(R, a, b, closed)} switch
 *     ({@code setState}/{@code getState}); {@code new VoltageSourceCoupling(a, b, (Number) R)} with
 *     {@code setVoltage}/{@code setResistance}/{@code getCurrent} (V(a) − V(b) = V + R·I);
 *     {@code new TransformerCoupling(ratio, R, p1, n1, p2, n2)} (V2 = ratio·V1 + R·I2, I1 = −ratio·I2);
 *     {@code new LRSeriesWire(L, R, a, b)} (sim.special).</li>
 * <li><b>Adding</b>: {@code network.add(element)} or {@code network.addWire(wire)}; the element's
 *     nodes join this network, and a node already in another network merges that network into
 *     this one. Easiest from world code: {@code GlobalElectricNetworks.getWorldNetworks(level).add(element)},
 *     which picks/creates/merges the right network. For wires between endpoints:
 *     {@code worldNetworks.prepareForConnection(endpointA, endpointB or node)} returns the network
 *     holding both endpoint nodes (or null when an endpoint has no node yet), then {@code addWire}.</li>
 * <li><b>Removing</b>: {@code element.remove()} (or {@code network.remove(element)}), {@code node.remove()}.
 *     The world networks re-discover islands (split the network) on their next tick; call
 *     {@code worldNetworks.scheduleIslandDiscovery(network)} to ask for it explicitly.</li>
 * <li><b>Reading</b>: {@code wire.current()} (node 1 → node 2), {@code wire.potentialDifference()}
 *     (V(node1) − V(node2)), {@code coupling.getCurrent()}, {@code node.getVoltage()};
 *     {@code element.isConverged()} is true once the network's last solve with it converged.</li>
 * <li><b>Ticking</b>: {@code GlobalElectricNetworks.tick(level)} steps every network of that level
 *     once (one game tick = 0.05 s in {@link #getMultiTick()} sub-steps of {@link #getDeltaTime()});
 *     the grid mod's {@code PowerGrid.init()} registers it on the server level post-tick event.
 *     {@link #tick()} steps this network alone.</li>
 * <li><b>Hooks</b>: an added element implementing {@link IOuterHook} gets {@code preSolve()} before and
 *     {@code postUpperSolve()} after every sub-step.</li>
 * </ul>
 * Solver: each sub-step builds the MNA system (node voltages, branch currents), gives every
 * conducting island with no path to ground a tiny leak to ground, and solves it by Gaussian
 * elimination with partial pivoting.
 */
public class ElectricalNetwork {
    public static final double TICK_SECONDS = 0.05;
    /** Sub-steps per tick when the network holds dynamic elements or hooks. */
    public static final int DYNAMIC_MULTI_TICK = 4;
    /** Leak conductance to ground, relative to the largest conductance of the system. */
    public static final double LEAK = 1e-9;

    private final Set<FloatingNode> nodes = new LinkedHashSet<>();
    private final Set<ElectricElement> elements = new LinkedHashSet<>();
    private final Set<IOuterHook> hooks = new LinkedHashSet<>();
    @Nullable
    private WorldNetworks world;
    private boolean dirty = true;
    private int multiTick = 1;
    private int voltageUnknowns, unknowns;

    public ElectricalNetwork() {
    }

    // ---- membership ----

    @Nullable
    public WorldNetworks getWorld() {
        return world;
    }

    /** Set by {@link WorldNetworks} when it adopts or drops the network. */
    public void setWorld(@Nullable WorldNetworks world) {
        this.world = world;
    }

    public Collection<FloatingNode> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }

    public boolean isEmpty() {
        return nodes.isEmpty() && elements.isEmpty();
    }

    /** Adds a node (ground/null is ignored); a node of another network merges it into this one. */
    public void addNode(@Nullable IElectricNode node) {
        if (node == null)
            return;
        if (!(node instanceof FloatingNode f))
            throw new IllegalArgumentException("Not a solver node: " + node);
        ElectricalNetwork other = f.getNetwork();
        if (other == this)
            return;
        if (other != null) {
            merge(other);
            return;
        }
        f.setNetworkInternal(this);
        nodes.add(f);
        dirty = true;
    }

    /** Adds an element; its nodes join this network. */
    public void add(ElectricElement element) {
        if (element.network == this)
            return;
        if (element.network != null)
            element.network.remove(element);
        for (IElectricNode node : element.getNodes())
            addNode(node);
        element.network = this;
        element.converged = false;
        elements.add(element);
        if (element instanceof IOuterHook hook)
            hooks.add(hook);
        dirty = true;
    }

    public void addWire(ElectricWire wire) {
        add(wire);
    }

    /** Removes an element; schedules island discovery with the world networks. */
    public void remove(ElectricElement element) {
        if (element.network != this)
            return;
        elements.remove(element);
        if (element instanceof IOuterHook hook)
            hooks.remove(hook);
        element.network = null;
        element.converged = false;
        element.detached();
        dirty = true;
        if (world != null)
            world.scheduleIslandDiscovery(this);
    }

    /** Removes a node and every element touching it. */
    public void removeNode(FloatingNode node) {
        if (node.getNetwork() != this)
            return;
        for (ElectricElement e : new ArrayList<>(elements))
            if (touches(e, node))
                remove(e);
        nodes.remove(node);
        node.setNetworkInternal(null);
        dirty = true;
        if (world != null)
            world.scheduleIslandDiscovery(this);
    }

    private static boolean touches(ElectricElement e, FloatingNode node) {
        for (IElectricNode n : e.getNodes())
            if (n == node)
                return true;
        return false;
    }

    /** Moves everything of {@code other} into this network; {@code other} ends empty and leaves its world. */
    public void merge(ElectricalNetwork other) {
        if (other == this)
            return;
        for (FloatingNode n : other.nodes) {
            n.setNetworkInternal(this);
            nodes.add(n);
        }
        for (ElectricElement e : other.elements) {
            e.network = this;
            elements.add(e);
        }
        hooks.addAll(other.hooks);
        other.nodes.clear();
        other.elements.clear();
        other.hooks.clear();
        other.dirty = true;
        dirty = true;
        WorldNetworks otherWorld = other.world;
        if (otherWorld != null) {
            otherWorld.removeNetwork(other);
            if (world == null)
                otherWorld.addNetwork(this);
        }
    }

    /**
     * Splits this network into its connected parts (every element connects all of its nodes,
     * whatever a switch's state). Nodes touched by no element leave the network. The largest part
     * stays here; the others are returned as new networks (not yet registered anywhere).
     */
    public List<ElectricalNetwork> split() {
        List<FloatingNode> list = new ArrayList<>(nodes);
        Map<FloatingNode, Integer> local = new HashMap<>();
        for (int i = 0; i < list.size(); i++)
            local.put(list.get(i), i);
        int[] parent = new int[list.size()];
        for (int i = 0; i < parent.length; i++)
            parent[i] = i;
        boolean[] used = new boolean[list.size()];
        List<ElectricElement> dead = new ArrayList<>();
        for (ElectricElement e : elements) {
            int first = -1;
            for (IElectricNode n : e.getNodes()) {
                Integer i = n == null ? null : local.get(n);
                if (i == null)
                    continue;
                used[i] = true;
                if (first < 0)
                    first = i;
                else
                    union(parent, first, i);
            }
            if (first < 0)
                dead.add(e);
        }
        for (ElectricElement e : dead)
            remove(e);
        Map<Integer, List<FloatingNode>> groups = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            FloatingNode n = list.get(i);
            if (!used[i]) {
                nodes.remove(n);
                n.setNetworkInternal(null);
                dirty = true;
                continue;
            }
            groups.computeIfAbsent(find(parent, i), k -> new ArrayList<>()).add(n);
        }
        List<ElectricalNetwork> result = new ArrayList<>();
        if (groups.size() <= 1)
            return result;
        List<FloatingNode> largest = null;
        for (List<FloatingNode> g : groups.values())
            if (largest == null || g.size() > largest.size())
                largest = g;
        for (List<FloatingNode> g : groups.values()) {
            if (g == largest)
                continue;
            ElectricalNetwork part = new ElectricalNetwork();
            Set<FloatingNode> members = new HashSet<>(g);
            for (FloatingNode n : g) {
                nodes.remove(n);
                n.setNetworkInternal(part);
                part.nodes.add(n);
            }
            for (Iterator<ElectricElement> it = elements.iterator(); it.hasNext(); ) {
                ElectricElement e = it.next();
                boolean inside = false;
                for (IElectricNode n : e.getNodes())
                    if (n != null && members.contains(n)) {
                        inside = true;
                        break;
                    }
                if (!inside)
                    continue;
                it.remove();
                e.network = part;
                part.elements.add(e);
                if (e instanceof IOuterHook hook) {
                    hooks.remove(hook);
                    part.hooks.add(hook);
                }
            }
            result.add(part);
        }
        dirty = true;
        return result;
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    private static void union(int[] parent, int a, int b) {
        int ra = find(parent, a), rb = find(parent, b);
        if (ra != rb)
            parent[ra] = rb;
    }

    // ---- time ----

    /** Sub-steps per game tick: 1 for purely resistive networks, {@value #DYNAMIC_MULTI_TICK} with dynamic elements or hooks. */
    public int getMultiTick() {
        if (dirty)
            rebuild();
        return multiTick;
    }

    /** Length of one sub-step in seconds. */
    public double getDeltaTime() {
        return TICK_SECONDS / getMultiTick();
    }

    // ---- solving ----

    private void rebuild() {
        int index = 0;
        for (FloatingNode n : nodes)
            n.setIndexInternal(index++);
        voltageUnknowns = index;
        boolean dynamic = !hooks.isEmpty();
        for (ElectricElement e : elements) {
            e.branchBase = index;
            index += e.branchCurrents();
            dynamic |= e.isDynamic();
        }
        unknowns = index;
        multiTick = dynamic ? DYNAMIC_MULTI_TICK : 1;
        dirty = false;
    }

    /** Steps the network through one game tick. */
    public void tick() {
        if (dirty)
            rebuild();
        int steps = multiTick;
        for (int i = 0; i < steps; i++)
            step();
    }

    /** One sub-step: hooks' preSolve, the solve, results, hooks' postUpperSolve. */
    public void step() {
        for (IOuterHook hook : new ArrayList<>(hooks))
            hook.preSolve();
        if (dirty)
            rebuild();
        double dt = TICK_SECONDS / multiTick;
        MnaSystem system = build(dt, false);
        if (!system.solve()) {
            // A singular system (ideal loops, conflicting ideal sources): retry once with a
            // tiny conductance at every node and a tiny resistance in every branch.
            system = build(dt, true);
            if (!system.solve())
                system = null;
        }
        boolean ok = system != null;
        if (ok) {
            for (FloatingNode n : nodes)
                n.setVoltageInternal(system.value(n.getIndexInternal()));
            for (ElectricElement e : elements)
                e.accept(system);
        }
        for (ElectricElement e : elements)
            e.converged = ok;
        for (IOuterHook hook : new ArrayList<>(hooks))
            hook.postUpperSolve();
    }

    private MnaSystem build(double dt, boolean regularize) {
        MnaSystem system = new MnaSystem(unknowns, dt);
        Islands islands = new Islands(voltageUnknowns);
        for (ElectricElement e : elements) {
            e.stamp(system);
            e.link(islands);
        }
        double largest = 0;
        for (int i = 0; i < voltageUnknowns; i++)
            largest = Math.max(largest, Math.abs(system.diagonal(i)));
        double leak = LEAK * Math.max(1, largest);
        if (regularize) {
            for (int i = 0; i < voltageUnknowns; i++)
                system.add(i, i, leak * 1e-3);
            for (int i = voltageUnknowns; i < unknowns; i++)
                system.add(i, i, -1e-9);
        }
        Set<Integer> leaked = new HashSet<>();
        for (int i = 0; i < voltageUnknowns; i++) {
            if (islands.grounded(i))
                continue;
            if (leaked.add(islands.find(i)))
                system.add(i, i, leak);
        }
        return system;
    }
}
