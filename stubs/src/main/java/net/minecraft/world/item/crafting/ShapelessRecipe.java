// Stand-in for the host, not the real source.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    public ResourceLocation m_6423_() { return id; }

    public String m_6076_() { return group; }

    public CraftingBookCategory m_245232_() { return category; }

    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44077_; }

    public ItemStack m_8043_(RegistryAccess registryAccess) { return result; }

    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) { return result.m_41777_(); }

    /** Every non-empty stack takes a distinct ingredient, and every ingredient is taken. */
    public boolean m_5818_(CraftingContainer container, Level level) {
        List<ItemStack> inputs = new ArrayList<>();
        for (ItemStack stack : container.m_280657_()) if (!stack.m_41619_()) inputs.add(stack);
        return inputs.size() == ingredients.size() && match(inputs, 0, new boolean[ingredients.size()]);
    }

    private boolean match(List<ItemStack> inputs, int index, boolean[] used) {
        if (index == inputs.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(inputs.get(index))) continue;
            used[i] = true;
            if (match(inputs, index + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    /**
     * Air is accepted and an "nbt" object is ignored here, whereas the game rejects air as a
     * result and Forge reads the nbt.
     */
    public static ItemStack itemFromJson(JsonObject json) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(GsonHelper.m_13906_(json, "item")));
        if (item == null) throw new JsonParseException("Unknown item '" + json.get("item").getAsString() + "'");
        return new ItemStack(item, GsonHelper.m_13824_(json, "count", 1));
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            JsonArray array = GsonHelper.getAsJsonArray(json, "ingredients");
            for (int i = 0; i < array.size(); i++) ingredients.add(Ingredient.m_43917_(array.get(i)));
            // No upper limit is checked, whereas the game rejects a shapeless recipe with more
            // than nine ingredients.
            if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            // An unknown category name throws here, so the recipe is logged and skipped, whereas
            // the game falls back to misc.
            CraftingBookCategory category = CraftingBookCategory.valueOf(GsonHelper.getAsString(json, "category", "misc").toUpperCase());
            return new ShapelessRecipe(id, GsonHelper.getAsString(json, "group", ""), category,
                    itemFromJson(GsonHelper.getAsJsonObject(json, "result")), ingredients);
        }

        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            String group = buf.m_130277_();
            CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            int count = buf.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = 0; i < count; i++) ingredients.add(Ingredient.m_43940_(buf));
            return new ShapelessRecipe(id, group, category, buf.m_130267_(), ingredients);
        }

        public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) {
            buf.m_130070_(recipe.group);
            buf.m_130068_(recipe.category);
            buf.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
