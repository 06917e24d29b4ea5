// Stand-in for Minecraft 1.20.1's net.minecraft.resources.ResourceKey: a registry name plus an entry id.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        // A new key is made on each call and compared by value in equals, where the game interns
        // keys and compares them by identity.
        return new ResourceKey<>(registry.location, id);
    }

    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation id) {
        return new ResourceKey<>(ROOT, id);
    }

    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return registry.hashCode() * 31 + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
