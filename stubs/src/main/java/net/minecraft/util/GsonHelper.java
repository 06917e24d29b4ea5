// Stand-in for Minecraft 1.20.1's net.minecraft.util.GsonHelper: reading typed members of JSON objects (missing required members fail with JsonSyntaxException).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement need(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) throw new JsonSyntaxException("Missing " + key);
        return e;
    }

    private static JsonElement prim(JsonObject json, String key, String kind) {
        JsonElement e = need(json, key);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a " + kind + ", was " + e);
        return e;
    }

    /** getAsString */
    public static String m_13906_(JsonObject json, String key) {
        return prim(json, key, "string").getAsString();
    }

    /** getAsInt */
    public static int m_13927_(JsonObject json, String key) {
        // Only checks for a primitive, so a string or boolean fails inside Gson, for example with
        // NumberFormatException for "abc", where the game's number check throws
        // JsonSyntaxException.
        return prim(json, key, "int").getAsInt();
    }

    /** getAsFloat */
    public static float m_13915_(JsonObject json, String key) {
        return prim(json, key, "float").getAsFloat();
    }

    /** getAsFloat with default */
    public static float m_13820_(JsonObject json, String key, float def) {
        return json.has(key) ? m_13915_(json, key) : def;
    }

    /** getAsBoolean with default */
    public static boolean m_13855_(JsonObject json, String key, boolean def) {
        return json.has(key) ? prim(json, key, "boolean").getAsBoolean() : def;
    }

    /** getAsJsonObject */
    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = need(json, key);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = need(json, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }

    /** getAsJsonArray with default */
    public static JsonArray m_13832_(JsonObject json, String key, JsonArray def) {
        return json.has(key) ? m_13933_(json, key) : def;
    }
}
