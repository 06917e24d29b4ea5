// Stand-in for Create's com.simibubi.create.api.registry.SimpleRegistry: values attached to keys (blocks, items).
package com.simibubi.create.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleRegistry<K, V> {
    private final Map<K, V> entries = new LinkedHashMap<>();

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    /** Sets the value for {@code key}; registering a key again replaces its value. */
    public synchronized void register(K key, V value) {
        if (key == null || value == null) throw new IllegalArgumentException("null key or value");
        entries.put(key, value);
    }

    public synchronized V get(K key) {
        return entries.get(key);
    }
}
