// Stand-in for the host, not the real source.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps no group, experience or cooking time, which the game's smelting recipe reads and sends; a
 * result given as an object is not read here, unlike in Forge.
 */
public class SmeltingRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;

    public SmeltingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
    }

    public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }

    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) { return result.m_41777_(); }

    public ItemStack m_8043_(RegistryAccess registryAccess) { return result; }

    public ResourceLocation m_6423_() { return id; }

    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }

    public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }

    public static class Serializer implements RecipeSerializer<SmeltingRecipe> {
        public SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            ResourceLocation result = new ResourceLocation(GsonHelper.m_13906_(json, "result"));
            return new SmeltingRecipe(id, Ingredient.m_43917_(json.get("ingredient")), new ItemStack(ForgeRegistries.ITEMS.getValue(result)));
        }

        public SmeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return new SmeltingRecipe(id, Ingredient.m_43940_(buf), buf.m_130267_()); }

        public void m_6178_(FriendlyByteBuf buf, SmeltingRecipe recipe) {
            recipe.ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
