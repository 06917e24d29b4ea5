// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property: a block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Identity equality here; the game compares properties by type, name and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String m_61708_() {
        return name;
    }

    /** Every value, in the game's order. */
    public abstract Collection<T> m_6908_();

    /** Serialized name of a value. */
    public abstract String m_6940_(T value);

    /** Value by serialized name. */
    public abstract Optional<T> m_6215_(String name);

    /** The value after the given one, wrapping round. */
    public T next(T value) {
        List<T> all = List.copyOf(m_6908_());
        int i = all.indexOf(value);
        return all.get((i + 1) % all.size());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + m_6908_() + "}";
    }
}
