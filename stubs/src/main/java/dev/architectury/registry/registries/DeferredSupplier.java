// Stand-in for Architectury's dev.architectury.registry.registries.DeferredSupplier: a supplier of a registry entry known by id before it exists.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public interface DeferredSupplier<T> extends Supplier<T> {
    ResourceLocation getId();

    boolean isPresent();
}
