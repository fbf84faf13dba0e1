// Stand-in for the host, not the real source.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static String m_13906_(JsonObject json, String key) {
        if (!json.has(key) || !json.get(key).isJsonPrimitive()) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        return json.get(key).getAsString();
    }

    public static String getAsString(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13906_(json, key) : fallback;
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        // Unchecked here: "5" as a string reads as 5 and non-numbers throw Gson errors; Minecraft
        // throws JsonSyntaxException for both.
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    public static JsonObject getAsJsonObject(JsonObject json, String key) {
        if (!json.has(key) || !json.get(key).isJsonObject()) throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonObject");
        return json.getAsJsonObject(key);
    }

    public static JsonArray getAsJsonArray(JsonObject json, String key) {
        if (!json.has(key) || !json.get(key).isJsonArray()) throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonArray");
        return json.getAsJsonArray(key);
    }
}
