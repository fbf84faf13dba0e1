// Stand-in for the host, not the real source.
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String name) {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("crafting");
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>("smelting");
}
