/*
 * Builds a shapeless recipe whose output is an enchanted book carrying Volley at a level taken
 * from the recipe JSON's "volley_level" field, defaulting to 1. The serializer lets the vanilla
 * shapeless serializer parse the group, category, result and ingredients, then rebuilds the recipe
 * with the level. Network sync writes the base recipe first and the level after it, so reading
 * must follow the same order.
 */
package com.fenvoro.heavycopper;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Shapeless recipe whose result is an enchanted book carrying Volley at the
 * configured level, clamped to 1..3.
 */
public class VolleyUpgradeRecipe extends ShapelessRecipe {

    private final int volleyLevel;

    public VolleyUpgradeRecipe(ResourceLocation id, String group, CraftingBookCategory category,
            ItemStack result, NonNullList<Ingredient> ingredients, int volleyLevel) {
        super(id, group, category, result, ingredients);
        // Out-of-range levels are clamped rather than rejected: a JSON value of 0 becomes 1, and 7
        // becomes 3.
        this.volleyLevel = Mth.m_14045_(volleyLevel, 1, VolleyEnchantment.MAX_LEVEL);
    }

    public int volleyLevel() {
        return volleyLevel;
    }

    private ItemStack volleyBook() {
        // Takes the base result from the superclass, not from this class's override, because that
        // override calls this method and would recurse forever.
        ItemStack stack = super.m_8043_(RegistryAccess.f_243945_).m_41777_();
        EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(
                HeavyCopperEnchantments.VOLLEY.get(), volleyLevel));
        return stack;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return volleyBook();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        // The grid contents are ignored, so every matching grid yields the same book.
        return volleyBook();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return HeavyCopperRecipes.VOLLEY_UPGRADE.get();
    }

    public static class Serializer implements RecipeSerializer<VolleyUpgradeRecipe> {

        private final ShapelessRecipe.Serializer base = new ShapelessRecipe.Serializer();

        @Override
        public VolleyUpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return rebuild(id, base.m_6729_(id, json),
                    GsonHelper.m_13824_(json, "volley_level", 1));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, VolleyUpgradeRecipe recipe) {
            base.m_6178_(buf, recipe);
            // The level goes after the base recipe data, matching the order in which m_8005_ reads
            // it back.
            buf.m_130130_(recipe.volleyLevel());
        }

        @Override
        public VolleyUpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return rebuild(id, base.m_8005_(id, buf), buf.m_130242_());
        }

        private static VolleyUpgradeRecipe rebuild(ResourceLocation id, ShapelessRecipe parsed,
                int level) {
            // The level passes through the constructor, so levels read from the network are
            // clamped too.
            return new VolleyUpgradeRecipe(id, parsed.m_6076_(), parsed.m_245232_(),
                    parsed.m_8043_(RegistryAccess.f_243945_).m_41777_(), parsed.m_7527_(), level);
        }
    }
}
