// Stand-in for the host, not the real source.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /** Reads each recipe through the serializer its "type" names; a bad one is logged and skipped, as in the game. */
    public void m_5787_(Map<ResourceLocation, JsonElement> files) {
        recipes.clear();
        // Every entry is parsed; unlike Forge, ids whose path starts with an underscore and
        // entries whose load conditions fail are not skipped.
        files.forEach((id, json) -> {
            try {
                JsonObject object = json.getAsJsonObject();
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(GsonHelper.m_13906_(object, "type")));
                if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + object.get("type").getAsString() + "'");
                recipes.put(id, serializer.m_6729_(id, object));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
    }

    public java.util.Set<ResourceLocation> ids() { return recipes.keySet(); }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        // Scans all recipes in load order and compares each type, whereas the game keeps recipes
        // grouped by type.
        for (Recipe<?> recipe : recipes.values()) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }
}
