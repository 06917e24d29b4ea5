// Stand-in for org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry: one data-driven wire entry (resistance per metre, items per metre, thickness, sag coefficients).
package org.patryk3211.powergrid.electricity.wire.registry;

import com.google.gson.JsonObject;

/**
 * A wire type. Its id is the id of the wire item it describes ({@code <ns>:<path>} of the file
 * {@code data/<ns>/wire/<path>.json}, see {@link WireRegistry}).
 *
 * @param resistance            ohms per metre (block) of wire
 * @param itemsPerMeter         wire items used per metre of span
 * @param wireThickness         rendered/collision thickness in blocks
 * @param horizontalCoefficient scale of the squared horizontal span in the hanging length (1 = taut)
 * @param verticalCoefficient   scale of the squared height difference in the hanging length
 */
public record WireItemEntry(float resistance, float itemsPerMeter, float wireThickness,
                            float horizontalCoefficient, float verticalCoefficient) {

    /**
     * Reads an entry from its JSON: {@code resistance}, {@code itemsPerMeter}, {@code thickness},
     * {@code horizontalCoefficient}, {@code verticalCoefficient} (numbers; the last two default to 1,
     * {@code itemsPerMeter} to 1, {@code thickness} to 1/16).
     */
    public static WireItemEntry fromJson(JsonObject json) {
        if (!json.has("resistance"))
            throw new IllegalArgumentException("Wire entry without \"resistance\": " + json);
        return new WireItemEntry(
                json.get("resistance").getAsFloat(),
                json.has("itemsPerMeter") ? json.get("itemsPerMeter").getAsFloat() : 1f,
                json.has("thickness") ? json.get("thickness").getAsFloat() : 1f / 16,
                json.has("horizontalCoefficient") ? json.get("horizontalCoefficient").getAsFloat() : 1f,
                json.has("verticalCoefficient") ? json.get("verticalCoefficient").getAsFloat() : 1f);
    }

}
