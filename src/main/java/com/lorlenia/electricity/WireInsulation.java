package com.lorlenia.electricity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Insulation ratings of wire items, derived from their registry path.
 */
public final class WireInsulation {
    private WireInsulation() {
    }

    /** Insulation rating by wire gauge (AWG). */
    public static final Map<Integer, Float> RATING_BY_AWG = Map.of(
            24, 120f, 20, 250f, 16, 410f, 12, 490f, 8, 660f, 4, 1_800f,
            2, 5_000f, 1, 8_000f, 0, 15_000f);

    /** Gauge assumed for an insulated wire whose id names none. */
    private static final int POWER_GRID_INSULATED_AWG = 12;

    /**
     * Matches a trailing gauge such as "_8awg" at the end of the path.
     */
    private static final Pattern AWG_SUFFIX = Pattern.compile("_(\\d+)awg$");

    /** 0 when the item is null or not an insulated wire of a known gauge. */
    public static float ratingForItem(Item item) {
        if (item == null)
            return 0;
        return ratingForId(BuiltInRegistries.f_257033_.m_7981_(item));
    }

    public static float ratingForId(ResourceLocation id) {
        if (id == null)
            return 0;
        String path = id.m_135815_();
        // Any path without "insulated", or naming an "uninsulated" wire, rates 0, whatever its gauge.
        if (!path.contains("insulated") || path.contains("uninsulated"))
            return 0;
        Matcher m = AWG_SUFFIX.matcher(path);
        // With no gauge suffix the id gets the 12 AWG rating; a gauge absent from the table rates
        // 0.
        int awg = m.find() ? Integer.parseInt(m.group(1)) : POWER_GRID_INSULATED_AWG;
        return RATING_BY_AWG.getOrDefault(awg, 0f);
    }
}
