// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: the built-in registries (blocks, items, block entity types, ...).
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();

    /** blocks; unknown ids give minecraft:air */
    public static final Registry<Block> f_256975_ = make(Registries.f_256747_, "air");
    /** items; unknown ids give minecraft:air */
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_, "air");
    public static final Registry<BlockEntityType<?>> f_257049_ = make(Registries.f_256922_);
    /**
     * No default id is given, so unknown ids give null here, while Minecraft's entity type
     * registry is defaulted to minecraft:pig.
     */
    public static final Registry<EntityType<?>> f_256780_ = make(Registries.f_256939_);
    /** fluids; unknown ids give minecraft:empty */
    public static final Registry<Fluid> f_257020_ = make(Registries.f_256808_, "empty");
    public static final Registry<RecipeType<?>> f_256990_ = make(Registries.f_256954_);
    public static final Registry<RecipeSerializer<?>> f_256769_ = make(Registries.f_256764_);
    public static final Registry<CreativeModeTab> f_279662_ = make(Registries.f_279569_);
    public static final Registry<SoundEvent> f_256894_ = make(Registries.f_256840_);
    public static final Registry<ParticleType<?>> f_257034_ = make(Registries.f_256890_);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        return make(key, null);
    }

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key, String defaultPath) {
        // Each registry made here is never frozen, unlike Minecraft's built-in registries, which
        // are frozen after bootstrap.
        Registry<T> r = new MappedRegistry<>(key, defaultPath == null ? null : new ResourceLocation("minecraft", defaultPath));
        ALL.put(key, r);
        return r;
    }

    /** The built-in registry under the key, or null when it is not a built-in one. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.get(key);
    }
}
