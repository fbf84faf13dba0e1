// Stand-in for the host, not the real source.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/** Ingredient serializers by id: "minecraft:item" for plain item lists, plus those mods register. */
public final class CraftingHelper {
    public static final IIngredientSerializer<Ingredient> VANILLA = new IIngredientSerializer<>() {
        public Ingredient parse(FriendlyByteBuf buffer) {
            int count = buffer.m_130242_();
            List<ItemStack> stacks = new ArrayList<>();
            for (int i = 0; i < count; i++) stacks.add(buffer.m_130267_());
            return Ingredient.m_43921_(stacks.stream());
        }

        // Reads only an item entry, whereas Forge's vanilla serializer also accepts a tag entry.
        public Ingredient parse(JsonObject json) { return Ingredient.m_43921_(Stream.of(ShapelessRecipe.itemFromJson(json))); }

        public void write(FriendlyByteBuf buffer, Ingredient ingredient) {
            buffer.m_130130_(ingredient.m_43908_().length);
            for (ItemStack stack : ingredient.m_43908_()) buffer.m_130055_(stack);
        }
    };
    private static final Map<ResourceLocation, IIngredientSerializer<?>> SERIALIZERS = new HashMap<>(Map.of(new ResourceLocation("item"), VANILLA));

    private CraftingHelper() {
    }

    public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
        // Registering the same serializer again under its id passes here, whereas Forge throws on
        // any repeated id.
        if (SERIALIZERS.containsKey(id) && SERIALIZERS.get(id) != serializer) throw new IllegalStateException("Duplicate ingredient serializer " + id);
        SERIALIZERS.put(id, serializer);
        return serializer;
    }

    public static java.util.Set<ResourceLocation> ids() { return new java.util.TreeSet<>(SERIALIZERS.keySet()); }

    public static ResourceLocation getID(IIngredientSerializer<?> serializer) {
        for (Map.Entry<ResourceLocation, IIngredientSerializer<?>> e : SERIALIZERS.entrySet()) if (e.getValue() == serializer) return e.getKey();
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Ingredient> void write(FriendlyByteBuf buffer, T ingredient) {
        IIngredientSerializer<T> serializer = (IIngredientSerializer<T>) ingredient.getSerializer();
        buffer.m_130085_(getID(serializer));
        serializer.write(buffer, ingredient);
    }

    public static Ingredient getIngredient(ResourceLocation type, FriendlyByteBuf buffer) {
        IIngredientSerializer<?> serializer = SERIALIZERS.get(type);
        if (serializer == null) throw new IllegalArgumentException("Can not deserialize unknown Ingredient type: " + type);
        return serializer.parse(buffer);
    }

    public static Ingredient getIngredient(JsonElement json) {
        // Arrays are refused here, whereas Forge's helper reads an array as a compound of its
        // elements.
        if (json == null || !json.isJsonObject()) throw new JsonSyntaxException("Expected ingredient to be an object");
        JsonObject object = json.getAsJsonObject();
        ResourceLocation type = new ResourceLocation(GsonHelper.getAsString(object, "type", "minecraft:item"));
        IIngredientSerializer<?> serializer = SERIALIZERS.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type);
        return serializer.parse(object);
    }
}
