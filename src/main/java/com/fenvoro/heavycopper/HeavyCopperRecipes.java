/*
 * Registers the volley upgrade recipe serializer through a deferred register and holds one
 * ingredient serializer instance. The two go through separate entry points: register(modBus)
 * attaches RECIPE_SERIALIZERS to the bus, while registerIngredientSerializers passes the
 * ingredient serializer straight to CraftingHelper. Both calls are needed, since neither covers
 * the other.
 */
package com.fenvoro.heavycopper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 注册重铜自定义合成配方序列化器与成分序列化器。 */
public final class HeavyCopperRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, HeavyCopper.MOD_ID);

    public static final RegistryObject<RecipeSerializer<VolleyUpgradeRecipe>> VOLLEY_UPGRADE =
            RECIPE_SERIALIZERS.register("volley_upgrade", VolleyUpgradeRecipe.Serializer::new);

    /**
     * One shared instance is created when the class loads, and it is the object later given to
     * CraftingHelper.
     */
    public static final IIngredientSerializer<EnchantmentBookIngredient> ENCHANTED_BOOK_INGREDIENT =
            new EnchantmentBookIngredient.Serializer();

    public static void register(IEventBus modBus) {
        RECIPE_SERIALIZERS.register(modBus);
    }

    public static void registerIngredientSerializers() {
        // The ingredient is registered under the id "<MOD_ID>:enchanted_book".
        CraftingHelper.register(new ResourceLocation(HeavyCopper.MOD_ID, "enchanted_book"), ENCHANTED_BOOK_INGREDIENT);
    }

    private HeavyCopperRecipes() {
    }
}
