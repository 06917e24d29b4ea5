/*
 * Declares one persistent data component, clamp_tap, under the lorlenia namespace through a
 * deferred register. register() must run during mod setup before CLAMP_TAP is resolved.
 */
package com.lorlenia.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;

public final class PPGComponents {

    private PPGComponents() {
    }

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create("lorlenia", Registries.DATA_COMPONENT_TYPE);

    /**
     * The component's value is a raw CompoundTag, and because its codec is persistent it is saved
     * along with the stack.
     */
    public static final RegistrySupplier<DataComponentType<CompoundTag>> CLAMP_TAP =
            COMPONENTS.register("clamp_tap", () ->
                    DataComponentType.<CompoundTag>builder()
                            .persistent(CompoundTag.CODEC)
                            .build()
            );

    public static void register() {
        COMPONENTS.register();
    }
}
