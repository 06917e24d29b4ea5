// Stand-in for Architectury's dev.architectury.registry.client.level.entity.EntityRendererRegistry: keeps the renderer provider registered for each entity type.
package dev.architectury.registry.client.level.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    /** Registrations in order; the type supplier is resolved when renderers are made. */
    public record Registration(Supplier<? extends EntityType<?>> type, EntityRendererProvider<?> provider) { }

    private static final List<Registration> REGISTERED = new ArrayList<>();

    private EntityRendererRegistry() {}

    public static <T extends Entity> void register(Supplier<? extends EntityType<? extends T>> type,
            EntityRendererProvider<T> provider) {
        REGISTERED.add(new Registration(type, provider));
    }

    /** Entity type to its provider; types must exist by then. */
    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        Map<EntityType<?>, EntityRendererProvider<?>> out = new LinkedHashMap<>();
        for (Registration r : REGISTERED) out.put(r.type().get(), r.provider());
        return out;
    }
}
