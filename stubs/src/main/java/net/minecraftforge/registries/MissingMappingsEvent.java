// Stand-in for Forge 1.20.1's net.minecraftforge.registries.MissingMappingsEvent: ids of a save missing from the registries, with remapping.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final List<Mapping<?>> mappings = new ArrayList<>();

    public MissingMappingsEvent() { }

    /** Adds a missing id of a registry (used by the loader and tests). */
    public <T> Mapping<T> add(ResourceKey<? extends Registry<T>> registry, ResourceLocation key) {
        Mapping<T> m = new Mapping<>(registry, key);
        mappings.add(m);
        return m;
    }

    /** The missing mappings of one registry whose ids are in the given namespace. */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> m : mappings)
            if (m.registry.equals(registryKey) && m.key.m_135827_().equals(namespace))
                out.add((Mapping<T>) m);
        return out;
    }

    public List<Mapping<?>> getAllMappings() { return mappings; }

    public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

    public static class Mapping<T> {
        private final ResourceKey<? extends Registry<T>> registry;
        private final ResourceLocation key;
        private Action action = Action.DEFAULT;
        private T target;

        Mapping(ResourceKey<? extends Registry<T>> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() { return key; }

        /**
         * Only remap changes the action in this stub; Forge's Mapping also offers ignore, warn and
         * fail.
         */
        public void remap(T target) {
            if (target == null) throw new IllegalArgumentException("Cannot remap to null");
            this.action = Action.REMAP;
            this.target = target;
        }

        public Action getAction() { return action; }

        public T getTarget() { return target; }
    }
}
