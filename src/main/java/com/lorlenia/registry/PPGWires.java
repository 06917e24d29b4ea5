/*
 * Registers one wire item for each pair of a WireDefinitions variant and gauge during static
 * initialization, skipping gauge 12 where skip12() is true. Each supplier is kept both in a list
 * and in an id-keyed map. The items become live only when register() submits ITEMS.
 */
package com.lorlenia.registry;

import com.lorlenia.content.wire.WireDefinitions;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

import org.patryk3211.powergrid.electricity.wire.WireItem;

/**
 * Registers a wire item for every variant and gauge, skipping 12 AWG for
 * variants that opt out of it.
 */
public final class PPGWires {
    private PPGWires() {
    }

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("lorlenia", Registries.f_256913_);

    /**
     * Entries are grouped by variant in VARIANTS order, and within each variant follow GAUGES
     * order.
     */
    public static final List<RegistrySupplier<WireItem>> ALL = new ArrayList<>();
    // Lookup by wire id.
    public static final Map<String, RegistrySupplier<WireItem>> BY_ID = new LinkedHashMap<>();

    static {
        for (var variant : WireDefinitions.VARIANTS) {
            for (int awg : WireDefinitions.GAUGES) {
                // A variant whose skip12() is true gets every gauge except 12, so it has one entry
                // fewer than the other variants.
                if (awg == 12 && variant.skip12()) {
                    continue;
                }
                // The same id serves as both the registry name and the BY_ID key, so a lookup uses
                // whatever WireDefinitions.wireId() returns.
                String id = WireDefinitions.wireId(variant, awg);
                RegistrySupplier<WireItem> wire =
                        ITEMS.register(id, () -> new WireItem(new Item.Properties()));
                ALL.add(wire);
                BY_ID.put(id, wire);
            }
        }
    }

    public static void register() {
        ITEMS.register();
    }
}
