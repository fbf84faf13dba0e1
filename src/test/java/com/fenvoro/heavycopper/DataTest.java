/*
 * Checks the mod's data-driven content inside a fresh TestGame: the loot modifier that adds a
 * volley book to pillager outpost chests, how that modifier decodes from JSON (including an
 * unknown enchantment), the recipe that raises a volley book's level with heavy copper ingots,
 * round trips of that recipe and of the enchanted-book ingredient through JSON and a byte buffer,
 * and the channeling helmet's registration and client model. The roll, volley and craft helpers
 * pass loot tables, books and crafting grids into the game's overworld and recipe manager.
 */
package com.fenvoro.heavycopper;

import static org.junit.jupiter.api.Assertions.*;

import com.fenvoro.heavycopper.client.ChannelingHelmetModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Resources;

class DataTest {
    final TestGame t = new TestGame();

    /**
     * Rolls a table by id with one coal stack as the base loot, so any second entry must come from
     * a modifier. With no modifiers it runs ForgeHooks.modifyLoot with every registered one.
     * Otherwise it applies only the first modifier given and ignores the rest.
     */
    List<ItemStack> roll(String table, IGlobalLootModifier... mods) {
        ResourceLocation id = new ResourceLocation(table);
        ObjectArrayList<ItemStack> loot = ObjectArrayList.of(new ItemStack(Items.COAL));
        LootContext ctx = new LootContext(id, t.game.overworld);
        if (mods.length == 0) return ForgeHooks.modifyLoot(id, loot, ctx);
        return mods[0].apply(loot, ctx);
    }

    /**
     * Asserts the stack is an Items.f_42690_ stack, then returns its VOLLEY level, or 0 when the
     * enchantment map has no VOLLEY entry.
     */
    static int volley(ItemStack s) {
        assertTrue(s.m_150930_(Items.f_42690_));
        return EnchantmentHelper.m_44831_(s).getOrDefault(HeavyCopperEnchantments.VOLLEY.get(), 0);
    }

    /**
     * Builds a 3x3 grid with the book in slot 4 and ingots in slots 0 to ingots-1. With 4 ingots,
     * that fills the top row and the middle-left slot. An ingot count above 4 would overwrite the
     * book. Returns the first matching recipe's result, or ItemStack.f_41583_ when nothing
     * matches.
     */
    ItemStack craft(RecipeManager rm, ItemStack book, int ingots) {
        var c = new TransientCraftingContainer(3, 3);
        c.m_6836_(4, book);
        for (int i = 0; i < ingots; i++) c.m_6836_(i, new ItemStack(HeavyCopperItems.HEAVY_COPPER_INGOT.get()));
        return rm.m_44015_(RecipeType.f_44107_, c, t.game.overworld).map(r -> r.m_5874_(c, RegistryAccess.f_243945_)).orElse(ItemStack.f_41583_);
    }

    @Test
    void outpostLoot() {
        // The outpost modifier must be loaded under its id. The outpost roll then keeps the coal
        // first and adds one level-1 volley book second, while the dungeon roll is left with the
        // coal alone.
        assertTrue(LootModifierManager.modifiers().containsKey(new ResourceLocation("heavy_copper:volley_book_pillager_outpost")));
        List<ItemStack> loot = roll("chests/pillager_outpost");
        assertEquals(2, loot.size());
        assertTrue(loot.get(0).m_150930_(Items.COAL));
        assertEquals(1, volley(loot.get(1)));
        assertEquals(1, roll("chests/simple_dungeon").size());
    }

    @Test
    void lootModifierDecoding() {
        var codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation("heavy_copper:add_enchanted_book"));
        // The JSON text stops inside the enchantment string, and each decode appends the rest. The
        // first decode completes a volley modifier with no level given, which must yield a level-1
        // book.
        String json = "{\"conditions\":[],\"enchantment\":\"heavy_copper:";
        assertEquals(1, volley(roll("a", codec.decode(JsonParser.parseString(json + "volley\"}"))).get(1)));
        // System.err is swapped for a buffer to capture the warning about the unknown enchantment.
        // It is restored in finally even if decode or roll throws.
        PrintStream err = System.err;
        var out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        List<ItemStack> loot;
        try {
            loot = roll("a", codec.decode(JsonParser.parseString(json + "nope\",\"level\":2}")));
        } finally {
            System.setErr(err);
        }
        // The unknown enchantment adds nothing, leaving only the coal, and the captured text must
        // hold a WARN naming heavy_copper:nope.
        assertEquals(1, loot.size());
        assertTrue(out.toString().contains("WARN") && out.toString().contains("heavy_copper:nope"));
    }

    @Test
    void craftVolleyBooks() {
        RecipeManager rm = t.game.recipes;
        // A level 1 book with 2 ingots gives level 2, and a level 2 book with 4 gives level 3. A
        // wrong ingot count, a book already at 3, and a book of f_44959_ all give results for
        // which m_41619_ holds.
        assertEquals(2, volley(craft(rm, HeavyCopper.volleyBook(1), 2)));
        assertEquals(3, volley(craft(rm, HeavyCopper.volleyBook(2), 4)));
        assertTrue(craft(rm, HeavyCopper.volleyBook(2), 2).m_41619_());
        assertTrue(craft(rm, HeavyCopper.volleyBook(3), 4).m_41619_());
        assertTrue(craft(rm, HeavyCopper.enchantedBook(Enchantments.f_44959_, 1), 2).m_41619_());
    }

    @Test
    void recipeAndIngredientSerializing() {
        // Parsing the shipped volley_book_3 recipe treats volley_level as follows: a missing value
        // reads as 1, 9 is capped at 3, and 0 falls back to 1.
        var s = HeavyCopperRecipes.VOLLEY_UPGRADE.get();
        ResourceLocation id = new ResourceLocation("heavy_copper:volley_book_3");
        JsonObject json = Resources.json("data/heavy_copper/recipes/volley_book_3.json").getAsJsonObject();
        json.remove("volley_level");
        assertEquals(1, s.m_6729_(id, json).volleyLevel());
        json.addProperty("volley_level", 9);
        assertEquals(3, s.m_6729_(id, json).volleyLevel());
        json.addProperty("volley_level", 0);
        assertEquals(1, s.m_6729_(id, json).volleyLevel());

        // The registered volley_book_3 recipe is written to a buffer and read back. The copy must
        // keep level 3 both in volleyLevel and in its result book.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        s.m_6178_(buf, (VolleyUpgradeRecipe) t.game.recipes.m_44043_(id).get());
        VolleyUpgradeRecipe read = s.m_8005_(id, buf);
        assertEquals(3, read.volleyLevel());
        assertEquals(3, volley(read.m_8043_(RegistryAccess.f_243945_)));

        // An enchanted_book ingredient with min_level 2 is written to the same buffer, read back
        // through Ingredient.m_43940_, and re-parsed from m_43942_. It must come back as an
        // EnchantmentBookIngredient that accepts volley books at levels 2 and 3 but rejects level
        // 1 and an f_44959_ book at level 2.
        Ingredient ing = CraftingHelper.getIngredient(JsonParser.parseString(
                "{\"type\":\"heavy_copper:enchanted_book\",\"enchantment\":\"heavy_copper:volley\",\"min_level\":2}"));
        ing.m_43923_(buf);
        ing = CraftingHelper.getIngredient(Ingredient.m_43940_(buf).m_43942_());
        assertInstanceOf(EnchantmentBookIngredient.class, ing);
        assertEquals(List.of(false, true, true, false), List.of(ing.test(HeavyCopper.volleyBook(1)), ing.test(HeavyCopper.volleyBook(2)),
                ing.test(HeavyCopper.volleyBook(3)), ing.test(HeavyCopper.enchantedBook(Enchantments.f_44959_, 2))));
    }

    @Test
    void channelingHelmet() {
        var item = HeavyCopperItems.CHANNELING_HELMET.get();
        // The helmet is registered as heavy_copper:channeling_helmet but appears in no creative
        // tab, and f_44958_ may be put on it at the enchanting table.
        assertEquals(new ResourceLocation("heavy_copper:channeling_helmet"), ForgeRegistries.ITEMS.getKey(item));
        assertTrue(Launcher.TABS.values().stream().flatMap(List::stream).noneMatch(s -> s.m_150930_(item)));
        ItemStack stack = new ItemStack(item);
        assertTrue(Enchantments.f_44958_.canApplyAtEnchantingTable(stack));
        // The client extension returns one model instance for both the HEAD and CHEST slots. Its
        // head part has a needle child whose first cube measures 1 by 9 by 1.
        var ext = IClientItemExtensions.of(item);
        var model = (ChannelingHelmetModel) ext.getHumanoidArmorModel(t.player, stack, EquipmentSlot.HEAD, null);
        assertSame(model, ext.getHumanoidArmorModel(t.player, stack, EquipmentSlot.CHEST, null));
        var cube = model.head.m_171324_("needle").cubes();
        assertEquals(List.of(1f, 9f, 1f), List.of(cube.get(0).w(), cube.get(0).h(), cube.get(0).d()));
    }
}
