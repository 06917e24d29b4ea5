// Stand-in for Architectury's dev.architectury.registry.registries.RegistrySupplier: the handle DeferredRegister.register returns; filled when the entry is created.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistrySupplier<T> implements DeferredSupplier<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private final List<Consumer<T>> listeners = new ArrayList<>();
    private T value;

    RegistrySupplier(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id, Supplier<? extends T> factory) {
        this.registryKey = registryKey;
        this.id = id;
        this.factory = factory;
    }

    @Override public ResourceLocation getId() { return id; }

    @Override public boolean isPresent() { return value != null; }

    @Override
    public T get() {
        if (value == null)
            throw new IllegalStateException("Registry entry " + id + " (" + registryKey.m_135782_()
                    + ") is not created yet: registration has not fired");
        return value;
    }

    /** Creates the entry from its factory; called once by DeferredRegister when registration fires. */
    T create() {
        if (value != null) throw new IllegalStateException("Registry entry " + id + " created twice");
        T made = factory.get();
        if (made == null) throw new IllegalStateException("Factory of " + id + " returned null");
        // The made value is held in this handle and get reads it from here, whereas Architectury's
        // supplier looks its id up in the registry.
        value = made;
        listeners.forEach(l -> l.accept(made));
        listeners.clear();
        return made;
    }

    @Override
    public String toString() { return "RegistrySupplier[" + registryKey.m_135782_() + " / " + id + "]"; }
}
