// Stand-in for the host, not the real source.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import standin.Resources;

/** Loads data/forge/loot_modifiers/global_loot_modifiers.json and the modifiers it lists, through their codecs. */
public final class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    private LootModifierManager() {
    }

    /**
     * Loads only when called, from what Resources lists, whereas Forge rebuilds its modifiers on
     * each server data reload.
     */
    public static void load() {
        MODIFIERS.clear();
        List<ResourceLocation> entries = new ArrayList<>();
        for (String path : Resources.list("data")) {
            if (!path.endsWith("/loot_modifiers/global_loot_modifiers.json")) continue;
            JsonObject list = Resources.json(path).getAsJsonObject();
            if (GsonHelper.getAsString(list, "replace", "false").equals("true")) entries.clear();
            for (JsonElement e : GsonHelper.getAsJsonArray(list, "entries")) entries.add(new ResourceLocation(e.getAsString()));
        }
        for (ResourceLocation id : entries) {
            try {
                JsonObject json = Resources.json("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json").getAsJsonObject();
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation(GsonHelper.m_13906_(json, "type")));
                if (codec == null) throw new IllegalArgumentException("Unknown loot modifier type " + json.get("type"));
                MODIFIERS.put(id, codec.decode(json));
            } catch (RuntimeException e) {
                LOGGER.error("Could not decode loot modifier {}", id, e);
            }
        }
    }

    public static Map<ResourceLocation, IGlobalLootModifier> modifiers() { return MODIFIERS; }

    public static Iterable<IGlobalLootModifier> getAllLootMods() { return MODIFIERS.values(); }
}
