// Stand-in for Architectury's dev.architectury.registry.CreativeTabRegistry: builds creative tabs from a builder callback.
package dev.architectury.registry;

import java.util.function.Consumer;

import net.minecraft.world.item.CreativeModeTab;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {}

    public static CreativeModeTab create(Consumer<CreativeModeTab.Builder> callback) {
        CreativeModeTab.Builder builder = CreativeModeTab.m_257815_(CreativeModeTab.Row.TOP, 0);
        callback.accept(builder);
        return builder.m_257652_();
    }
}
