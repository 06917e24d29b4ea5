// Stand-in for org.patryk3211.powergrid.electricity.wire.registry.WireRegistry: the data-driven registry of wire entries, looked up per wire item.
package org.patryk3211.powergrid.electricity.wire.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * DATA FORMAT (for the loader of data-driven registries and for data authors):
 * <ul>
 * <li>Registry key: {@link #KEY} = {@code powergrid:wire}. Its entries live in the folder named by
 *     the key's path: {@code data/<namespace>/wire/<path>.json} (so {@code data/lorlenia/wire/copper_wire_8awg.json});
 *     the entry's id is {@code <namespace>:<path>}.</li>
 * <li>An entry describes the wire ITEM with the same id ({@code lorlenia:copper_wire_8awg} is the
 *     entry of item {@code lorlenia:copper_wire_8awg}).</li>
 * <li>JSON keys (numbers): {@code resistance} (ohm per metre, required), {@code itemsPerMeter},
 *     {@code thickness} (blocks), {@code horizontalCoefficient}, {@code verticalCoefficient};
 *     parsed by {@link WireItemEntry#fromJson}.</li>
 * <li>{@code level.m_9598_().m_175515_(WireRegistry.KEY)} is the level's registry of these entries
 *     (the grid mod's own wires have theirs in {@code data/powergrid/wire}).</li>
 * <li>{@link org.patryk3211.powergrid.PowerGrid#init()} declares the registry to the game's loader
 *     with {@code RegistryAccess.dataRegistry(KEY, WireItemEntry::fromJson)}.</li>
 * </ul>
 */
public class WireRegistry {
    public static final ResourceKey<Registry<WireItemEntry>> KEY =
            ResourceKey.m_135788_(new ResourceLocation("powergrid", "wire"));

    /** The wire entry of an item (by the item's id), or null when the item is no wire. */
    @Nullable
    public static WireItemEntry forItem(Level level, Item item) {
        if (item == null)
            return null;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        if (id == null)
            return null;
        if (level == null)
            return null;
        Registry<WireItemEntry> registry = level.m_9598_().<WireItemEntry>m_6632_(KEY).orElse(null);
        return registry == null ? null : registry.m_7745_(id);
    }
}
