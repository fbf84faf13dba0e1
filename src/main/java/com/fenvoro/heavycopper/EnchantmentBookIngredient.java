/*
 * A recipe ingredient that accepts an enchanted book carrying one given enchantment at a level
 * within a range. The range runs from minLevel, clamped to at least 1, up to maxLevel, where zero
 * or less means no upper bound. Serializer reads the range from recipe JSON or from the network
 * buffer, and writes it back in the same order. The JSON form leaves out max_level when there is
 * no upper bound, so parsing it back restores 0.
 */
package com.fenvoro.heavycopper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentBookIngredient extends Ingredient {

    private final ResourceLocation enchantmentId;
    private final int minLevel;
    private final int maxLevel;
    private ItemStack[] samples;

    public EnchantmentBookIngredient(ResourceLocation enchantmentId, int minLevel, int maxLevel) {
        // The base ingredient is built with no values, so matching and display both come from the
        // overrides below.
        super(Stream.empty());
        this.enchantmentId = enchantmentId;
        this.minLevel = Math.max(1, minLevel);
        this.maxLevel = maxLevel;
    }

    @Nullable
    public Enchantment enchantment() {
        return ForgeRegistries.ENCHANTMENTS.getValue(enchantmentId);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_150930_(Items.f_42690_)) {
            return false;
        }
        Enchantment enchantment = enchantment();
        if (enchantment == null) return false;
        // A book without the enchantment reads as level 0, which always fails because minLevel is
        // at least 1. For example, min 2 and max 0 accepts levels 2 and 5, while min 2 and max 3
        // rejects level 4.
        int level = EnchantmentHelper.m_44831_(stack).getOrDefault(enchantment, 0);
        return level >= minLevel && (maxLevel <= 0 || level <= maxLevel);
    }

    @Override
    public ItemStack[] m_43908_() {
        // Computed once and cached. If the enchantment is not registered on the first call, the
        // empty array stays for the life of this object.
        if (samples == null) {
            Enchantment enchantment = enchantment();
            samples = enchantment == null ? new ItemStack[0] : new ItemStack[]{
                    EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, minLevel))
            };
        }
        return samples;
    }

    @Override
    public boolean isSimple() {
        // Matching depends on the stack's enchantment NBT, not only on its item, so the ingredient
        // reports itself as not simple.
        return false;
    }

    @Override
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        return HeavyCopperRecipes.ENCHANTED_BOOK_INGREDIENT;
    }

    @Override
    public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "heavy_copper:enchanted_book");
        json.addProperty("enchantment", enchantmentId.toString());
        json.addProperty("min_level", minLevel);
        if (maxLevel > 0) json.addProperty("max_level", maxLevel);
        return json;
    }

    public static final class Serializer implements IIngredientSerializer<EnchantmentBookIngredient> {
        @Override
        public EnchantmentBookIngredient parse(FriendlyByteBuf buf) {
            // Java evaluates arguments left to right, so the reads happen as id, min, max, which
            // is the order write uses.
            return new EnchantmentBookIngredient(buf.m_130281_(), buf.m_130242_(), buf.m_130242_());
        }

        @Override
        public EnchantmentBookIngredient parse(JsonObject json) {
            ResourceLocation id = new ResourceLocation(GsonHelper.m_13906_(json, "enchantment"));
            int minLevel = GsonHelper.m_13824_(json, "min_level", 1);
            int maxLevel = GsonHelper.m_13824_(json, "max_level", 0);
            return new EnchantmentBookIngredient(id, minLevel, maxLevel);
        }

        @Override
        public void write(FriendlyByteBuf buf, EnchantmentBookIngredient ingredient) {
            buf.m_130085_(ingredient.enchantmentId);
            buf.m_130130_(ingredient.minLevel);
            buf.m_130130_(ingredient.maxLevel);
        }
    }
}
