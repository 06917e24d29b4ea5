// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.StateDefinition: the properties of a block and all its states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * The states are made on demand and kept, one instance per combination of values, so states
 * compare by identity as in the game.
 */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final Map<List<Comparable<?>>, S> states = new HashMap<>();
    private final Factory<O, S> factory;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    public O m_61091_() {
        return owner;
    }

    /** The properties, sorted by name. */
    public Collection<Property<?>> m_61092_() {
        return properties;
    }

    public Property<?> m_61081_(String name) {
        for (Property<?> p : properties)
            if (p.m_61708_().equals(name)) return p;
        return null;
    }

    /** The state with every property at its first value. */
    public S m_61090_() {
        List<Comparable<?>> v = new ArrayList<>();
        for (Property<?> p : properties) v.add(p.m_6908_().iterator().next());
        return state(v);
    }

    /** Every state, in the order of the properties' values. */
    public List<S> m_61056_() {
        List<List<Comparable<?>>> combos = new ArrayList<>();
        combos.add(new ArrayList<>());
        for (Property<?> p : properties) {
            List<List<Comparable<?>>> next = new ArrayList<>();
            for (List<Comparable<?>> c : combos)
                for (Comparable<?> value : p.m_6908_()) {
                    List<Comparable<?>> n = new ArrayList<>(c);
                    n.add(value);
                    next.add(n);
                }
            combos = next;
        }
        List<S> out = new ArrayList<>();
        for (List<Comparable<?>> c : combos) out.add(state(c));
        return Collections.unmodifiableList(out);
    }

    public int indexOf(Property<?> p) {
        return properties.indexOf(p);
    }

    /** The one state holding these values (in property order). */
    public S state(List<Comparable<?>> values) {
        List<Comparable<?>> key = List.copyOf(values);
        return states.computeIfAbsent(key, k -> factory.create(owner, this, k));
    }

    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, List<Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new HashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                Property<?> old = properties.get(p.m_61708_());
                // The same instance may be added twice here; the game's builder throws on any
                // repeated name and also checks the name format and that there are at least two
                // values.
                if (old != null && old != p)
                    throw new IllegalArgumentException(owner + " has two properties named " + p.m_61708_());
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            List<Property<?>> sorted = new ArrayList<>(properties.values());
            sorted.sort(Comparator.comparing(Property::m_61708_));
            return new StateDefinition<>(owner, Collections.unmodifiableList(sorted), factory);
        }
    }
}
