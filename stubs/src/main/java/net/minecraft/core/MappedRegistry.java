// Stand-in for Minecraft 1.20.1's net.minecraft.core.MappedRegistry: a map-backed registry in insertion order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A registry whose lookups of unknown ids give the entry under defaultId (the game's defaulted registries). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /** Adds an entry; an id may be used once only. */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        // Registration is accepted at any time here, while Minecraft's MappedRegistry throws once
        // the registry is frozen.
        if (byId.containsKey(id))
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.m_135782_());
        if (byValue.containsKey(value))
            throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + id);
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> r = byValue.get(value);
        // An unknown value gives null even when a default id is set, while Minecraft's defaulted
        // registries give the default id for it.
        return r == null ? null : r.m_205785_().m_135782_();
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byId.get(id);
        if (r == null && defaultId != null) r = byId.get(defaultId);
        return r == null ? null : r.m_203334_();
    }

    @Override
    public T m_6246_(ResourceKey<T> k) {
        return k == null ? null : m_7745_(k.m_135782_());
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public int size() {
        return byId.size();
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        return Optional.ofNullable(k == null ? null : byId.get(k.m_135782_()));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + ", " + size() + " entries]";
    }
}
