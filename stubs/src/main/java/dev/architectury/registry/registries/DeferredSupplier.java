// Stand-in for Architectury's dev.architectury.registry.registries.DeferredSupplier: a supplier of a registry entry known by id before it exists.
package dev.architectury.registry.registries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DeferredSupplier<T> extends Supplier<T> {
    ResourceLocation getId();

    ResourceKey<? extends Registry<T>> getRegistryKey();

    boolean isPresent();

    default ResourceLocation getRegistryId() { return getRegistryKey().m_135782_(); }

    default T getOrNull() { return isPresent() ? get() : null; }

    default Optional<T> toOptional() { return Optional.ofNullable(getOrNull()); }

    default void ifPresent(Consumer<? super T> action) {
        if (isPresent()) action.accept(get());
    }

    default T orElse(T other) { return isPresent() ? get() : other; }
}
