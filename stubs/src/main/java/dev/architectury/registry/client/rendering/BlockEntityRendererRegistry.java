// Stand-in for Architectury's dev.architectury.registry.client.rendering.BlockEntityRendererRegistry: keeps the renderer provider of each block entity type.
package dev.architectury.registry.client.rendering;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRendererRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private BlockEntityRendererRegistry() {}

    public static <T extends BlockEntity> void register(BlockEntityType<T> type,
            BlockEntityRendererProvider<? super T> provider) {
        if (type == null) throw new IllegalArgumentException("null block entity type");
        // Only stored in this map for get and providers to read back, whereas Architectury passes
        // the provider on to the game's block entity renderer registration.
        PROVIDERS.put(type, provider);
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    public static BlockEntityRendererProvider<?> get(BlockEntityType<?> type) { return PROVIDERS.get(type); }
}
