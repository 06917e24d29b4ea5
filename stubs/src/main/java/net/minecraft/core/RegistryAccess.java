// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess: every registry by key — the built-in ones and the data-driven ones loaded from data/.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.DataFiles;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public interface RegistryAccess {
    /** registry */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.m_135782_()));
    }

    /** How one data-driven registry is read: its key and how an entry is made from its JSON. */
    record DataRegistry<T>(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> parser) {
    }

    /** The data-driven registries known so far, by key. */
    Map<ResourceKey<?>, DataRegistry<?>> DATA = new LinkedHashMap<>(Map.of(
            Registries.f_268580_, new DataRegistry<>(Registries.f_268580_,
                    json -> new DamageType(json.get("message_id").getAsString(),
                            json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0f)),
            Registries.f_256911_, new DataRegistry<>(Registries.f_256911_, ConfiguredFeature::parse)));

    /**
     * Declares a data-driven registry: its entries are read from data/&lt;ns&gt;/&lt;folder&gt;/&lt;path&gt;.json
     * (entry id &lt;ns&gt;:&lt;path&gt;), where the folder is the key's path (and also, for a
     * non-minecraft key, &lt;key ns&gt;/&lt;key path&gt;).
     */
    static <T> void dataRegistry(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> parser) {
        DATA.put(key, new DataRegistry<>(key, parser));
    }

    /** A registry access holding the built-in registries and every data-driven one, loaded now. */
    static RegistryAccess load() {
        Map<ResourceKey<?>, Registry<?>> loaded = new LinkedHashMap<>();
        for (DataRegistry<?> d : DATA.values()) loaded.put(d.key(), loadOne(d));
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> r = loaded.get(key);
                if (r == null) r = BuiltInRegistries.get((ResourceKey) key);
                return Optional.ofNullable((Registry<E>) r);
            }

            @Override
            public String toString() {
                return "RegistryAccess" + loaded.keySet();
            }
        };
    }

    private static <T> Registry<T> loadOne(DataRegistry<T> d) {
        MappedRegistry<T> reg = new MappedRegistry<>(d.key());
        ResourceLocation k = d.key().m_135782_();
        Map<ResourceLocation, String> files = new LinkedHashMap<>(DataFiles.list(k.m_135815_()));
        if (!k.m_135827_().equals("minecraft")) files.putAll(DataFiles.list(k.m_135827_() + "/" + k.m_135815_()));
        for (Map.Entry<ResourceLocation, String> f : files.entrySet()) {
            JsonElement json = DataFiles.read(f.getValue());
            try {
                T value = d.parser().apply(json.getAsJsonObject());
                if (value != null) reg.register(f.getKey(), value);
            } catch (RuntimeException e) {
                throw new IllegalStateException("Bad entry " + f.getKey() + " of registry " + k + ": " + e, e);
            }
        }
        return reg;
    }
}
