// Stand-in for org.patryk3211.powergrid.electricity.base.IElectricEntity: a block entity that builds a circuit (terminal nodes, internal nodes, elements) through the CircuitBuilder.
package org.patryk3211.powergrid.electricity.base;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricElement;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.node.OwnedFloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.TransformerCoupling;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public interface IElectricEntity {
    /** Declares the terminals and puts the elements between them. */
    void buildCircuit(CircuitBuilder builder);

    /** Called every tick (both sides) after the behaviours. */
    default void electricalTick() {
    }

    /**
     * Collects one build of a circuit. Terminal nodes are kept from the previous build by index, so
     * wires attached to them stay connected; a null node means ground.
     */
    class CircuitBuilder {
        private FloatingNode[] terminals;
        final List<FloatingNode> internalNodes = new ArrayList<>();
        final List<ElectricElement> elements = new ArrayList<>();

        public CircuitBuilder(FloatingNode[] previousTerminals) {
            this.terminals = previousTerminals;
        }

        public FloatingNode[] getTerminals() {
            return terminals;
        }

        public List<FloatingNode> getInternalNodes() {
            return internalNodes;
        }

        public List<ElectricElement> getElements() {
            return elements;
        }

        public void setTerminalCount(int count) {
            FloatingNode[] next = new FloatingNode[count];
            for (int i = 0; i < count; i++)
                next[i] = i < terminals.length && terminals[i] != null ? terminals[i] : new OwnedFloatingNode();
            terminals = next;
        }

        public FloatingNode terminalNode(int index) {
            if (index < 0 || index >= terminals.length)
                throw new IndexOutOfBoundsException("Terminal " + index + " of " + terminals.length);
            return terminals[index];
        }

        public FloatingNode addInternalNode() {
            FloatingNode node = new FloatingNode();
            internalNodes.add(node);
            return node;
        }

        /**
         * Builds an internal part reflectively from the constructor that takes {@code args}; an element
         * is added to the circuit, a node becomes an internal node.
         */
        public <T> T addInternalNode(Class<T> type, Object... args) {
            T made = construct(type, args);
            if (made instanceof ElectricElement element)
                elements.add(element);
            else if (made instanceof FloatingNode node)
                internalNodes.add(node);
            return made;
        }

        public ElectricWire connect(double resistance, @Nullable IElectricNode node1, @Nullable IElectricNode node2) {
            return add(new ElectricWire(resistance, node1, node2));
        }

        public SwitchedWire connectSwitch(double resistance, @Nullable IElectricNode node1, @Nullable IElectricNode node2, boolean state) {
            return add(new SwitchedWire(resistance, node1, node2, state));
        }

        /** An ideal transformer with series resistance: V2 = ratio·V1 + R·I2. */
        public TransformerCoupling couple(double ratio, double resistance, IElectricNode primaryPositive,
                                          @Nullable IElectricNode primaryNegative, IElectricNode secondaryPositive,
                                          @Nullable IElectricNode secondaryNegative) {
            return add(new TransformerCoupling(ratio, resistance, primaryPositive, primaryNegative,
                    secondaryPositive, secondaryNegative));
        }

        public <T extends ElectricElement> T add(T element) {
            elements.add(element);
            return element;
        }

        private static <T> T construct(Class<T> type, Object[] args) {
            for (Constructor<?> c : type.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length != args.length)
                    continue;
                Object[] converted = new Object[args.length];
                boolean ok = true;
                for (int i = 0; i < params.length && ok; i++) {
                    converted[i] = convert(params[i], args[i]);
                    ok = converted[i] != NO_MATCH;
                }
                if (!ok)
                    continue;
                try {
                    return type.cast(c.newInstance(converted));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot build " + type.getName(), e);
                }
            }
            throw new IllegalArgumentException("No constructor of " + type.getName() + " takes " + args.length + " such arguments");
        }

        private static final Object NO_MATCH = new Object();

        private static Object convert(Class<?> param, Object arg) {
            if (arg == null)
                return param.isPrimitive() ? NO_MATCH : null;
            if (param.isInstance(arg))
                return arg;
            if (arg instanceof Number n) {
                if (param == double.class || param == Double.class) return n.doubleValue();
                if (param == float.class || param == Float.class) return n.floatValue();
                if (param == int.class || param == Integer.class) return n.intValue();
                if (param == long.class || param == Long.class) return n.longValue();
            }
            if (arg instanceof Boolean b && param == boolean.class)
                return b;
            return NO_MATCH;
        }
    }
}
