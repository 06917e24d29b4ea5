// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: entries by id (see MappedRegistry).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T>, HolderGetter<T> {
    /** The registry's own key. */
    ResourceKey<? extends Registry<T>> key();

    /** Id of the entry, or null. */
    ResourceLocation m_7981_(T value);

    /** Entry by id, or null. */
    T m_7745_(ResourceLocation id);

    T m_6246_(ResourceKey<T> key);

    boolean m_7804_(ResourceLocation id);

    int size();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    @Override
    default Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key) {
        return m_203636_(key);
    }

    default HolderGetter<T> m_255303_() {
        return this;
    }

    /** Adds the entry under the id (the loader's registration path); fails on a repeated id. */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        // Nothing is ever frozen here; the game throws when registering into a frozen registry.
        return value;
    }
}
