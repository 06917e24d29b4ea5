package com.lorlenia.electricity;

import com.lorlenia.LorleNia;
import com.lorlenia.content.wire.WireDefinitions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.patryk3211.powergrid.PowerGrid;

/**
 * Overheat temperatures of the wire items, keyed by item id, for this mod's
 * wire variants and the power_grid originals.
 */
public final class WireThermalData {
    private WireThermalData() {}

    /** Overheat temperature by wire item id. */
    private static final Map<ResourceLocation, Float> OVERHEAT = build();

    /**
     * Built once at class load; the definitions it reads must already be populated by then.
     */
    private static Map<ResourceLocation, Float> build() {
        Map<ResourceLocation, Float> map = new HashMap<>();
        for (WireDefinitions.Variant variant : WireDefinitions.VARIANTS) {
            float temp = variant.conductor().overheatTemperature();
            for (int awg : WireDefinitions.GAUGES) {
                // Variants flagged skip12 have no 12 AWG item, so no entry is made for it.
                if (awg == 12 && variant.skip12())
                    continue;
                map.put(new ResourceLocation(LorleNia.MODID, WireDefinitions.wireId(variant, awg)), temp);
            }
        }
        // Added last, so an original whose id matches a variant entry overrides that entry's
        // temperature.
        WireDefinitions.POWER_GRID_ORIGINALS.forEach((id, conductor) ->
                map.put(PowerGrid.asResource(id), conductor.overheatTemperature()));
        return map;
    }

    /** Null for an unknown wire item. */
    public static Float overheatTemperature(ResourceLocation wireItemId) {
        return OVERHEAT.get(wireItemId);
    }
}
