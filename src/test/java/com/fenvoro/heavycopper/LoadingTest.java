/*
 * Checks what loading the mod registers and how that content behaves. It covers heavy_copper
 * registry ids, creative tab contents and order, the network channel's message list, event bus
 * subscribers, tool tier and armor material figures, enchanting table rules, and language strings.
 * ids() and tab() flatten registries and tabs into one string each, shortening heavy_copper_ to ~
 * so expectations stay compact. TestGame's static block has already loaded the mod when these run.
 */
package com.fenvoro.heavycopper;

import static com.fenvoro.heavycopper.HeavyCopperItems.*;
import static net.minecraft.world.item.CreativeModeTabs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class LoadingTest {
    final TestGame t = new TestGame();

    /**
     * Keeps only ids in the heavy_copper namespace, in the order the registry reports them, and
     * replaces every heavy_copper_ in the path with ~. For example, chipped_heavy_copper_anvil
     * becomes chipped_~anvil.
     */
    static String ids(ForgeRegistry<?> r) {
        return r.getKeys().stream().filter(id -> id.m_135827_().equals("heavy_copper"))
                .map(id -> id.m_135815_().replace("heavy_copper_", "~")).collect(Collectors.joining(" "));
    }

    /**
     * Prints each entry as its item plus its enchantment map, then drops an empty "{}", the
     * heavy_copper: namespace and the heavy_copper_ prefix. A plain ingot becomes ~ingot, while a
     * volley book stays minecraft:enchanted_book{volley=1}.
     */
    static String tab(Object k) {
        return Launcher.TABS.get(k).stream().map(s -> s.m_41720_() + "" + EnchantmentHelper.m_44831_(s))
                .map(s -> s.replace("{}", "").replace("heavy_copper:", "").replace("heavy_copper_", "~")).collect(Collectors.joining(" "));
    }

    @Test
    void loadRegistersEverything() {
        assertEquals("~block ~anvil chipped_~anvil damaged_~anvil funnel_chest", ids(ForgeRegistries.BLOCKS));
        assertEquals("~ingot ~block ~anvil chipped_~anvil damaged_~anvil funnel_chest ~upgrade_template lightning_needle"
                + " self_disciplined_bell ~bow channeling_helmet ~sword ~pickaxe ~axe ~shovel ~hoe ~helmet ~chestplate ~leggings ~boots",
                ids(ForgeRegistries.ITEMS));
        assertEquals("funnel_chest", ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals("volley other_blood_forge vigor_mending", ids(ForgeRegistries.ENCHANTMENTS));
        assertEquals("blood_drinking", ids(ForgeRegistries.MOB_EFFECTS));
        assertEquals("volley_upgrade", ids(ForgeRegistries.RECIPE_SERIALIZERS));
        assertEquals("add_enchanted_book", ids(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        assertTrue(CraftingHelper.ids().toString().contains("heavy_copper:enchanted_book"));
        // The heavy_copper:main channel must list exactly these three messages at indexes 0 to 2.
        // The event bus must hold these six subscribers in this order.
        assertEquals(List.of("0 ClearNotice", "1 VolleyFire", "2 VolleyMode"), NetworkRegistry.channels().stream()
                .filter(c -> c.name().toString().equals("heavy_copper:main")).findFirst().orElseThrow().messageNames());
        assertEquals(List.of("HeavyCopperEvents", "HeavyCopperVolley", "BloodDrinkerEvents", "VigorMendingHandler",
                "HeavyCopperBowTooltip", "VolleyClientHandler"), ((BusBuilder) MinecraftForge.EVENT_BUS).registered());
    }

    @Test
    void creativeTabsInOrder() {
        // Each tab's entries are compared in insertion order. The first tab ends with level 1
        // volley and vigor_mending books.
        assertEquals("~ingot ~upgrade_template lightning_needle minecraft:enchanted_book{volley=1}"
                + " minecraft:enchanted_book{vigor_mending=1}", tab(f_256968_));
        assertEquals("~block", tab(f_256788_));
        assertEquals("~anvil chipped_~anvil damaged_~anvil funnel_chest", tab(f_256791_));
        assertEquals("~pickaxe ~axe ~shovel ~hoe self_disciplined_bell", tab(f_256869_));
        assertEquals("~sword ~bow ~helmet ~chestplate ~leggings ~boots", tab(f_256797_));
    }

    @Test
    void tierAndArmorMaterials() {
        Tier tier = ((TieredItem) PICKAXE.get()).m_43314_();
        // The pickaxe reports 225 from m_41462_. List.of boxes 6f and 2f as Float and 2 and 14 as
        // Integer, so equality also requires the first two tier getters to return float and the
        // last two int.
        assertEquals(225, PICKAXE.get().m_41462_());
        assertEquals(List.of(6f, 2f, 2, 14), List.of(tier.m_6624_(), tier.m_6631_(), tier.m_6604_(), tier.m_6601_()));
        assertTrue(tier.m_6282_().test(new ItemStack(HEAVY_COPPER_INGOT.get())));
        // Each row holds m_41462_ then m_40404_ for helmet, chestplate, leggings and boots. All
        // four share the material heavy_copper:heavy_copper, whose m_6230_ accepts the ingot.
        int[][] figures = {{140, 2}, {215, 6}, {200, 5}, {170, 2}};
        List<RegistryObject<Item>> armor = List.of(HELMET, CHESTPLATE, LEGGINGS, BOOTS);
        for (int i = 0; i < 4; i++) {
            ArmorItem a = (ArmorItem) armor.get(i).get();
            assertArrayEquals(figures[i], new int[]{a.m_41462_(), a.m_40404_()});
            assertEquals("heavy_copper:heavy_copper", a.m_40401_().m_6082_());
            assertTrue(a.m_40401_().m_6230_().test(new ItemStack(HEAVY_COPPER_INGOT.get())));
        }
        // The channeling helmet has its own material, heavy_copper:channeling, with figures 275
        // and 2, and its m_6230_ accepts Items.f_42416_ rather than the ingot.
        ArmorItem cap = (ArmorItem) CHANNELING_HELMET.get();
        assertArrayEquals(new int[]{275, 2}, new int[]{cap.m_41462_(), cap.m_40404_()});
        assertEquals("heavy_copper:channeling", cap.m_40401_().m_6082_());
        assertTrue(cap.m_40401_().m_6230_().test(new ItemStack(Items.f_42416_)));
    }

    @Test
    void toolAttackFigures() {
        List<RegistryObject<Item>> tools = List.of(SWORD, PICKAXE, AXE, SHOVEL, HOE);
        // Each row is the attack damage and attack speed expected while holding the tool, read as
        // the player's final attribute values. Doubles are compared within 1e-5.
        double[][] f = {{6, 1.6}, {4, 1.2}, {9, 0.9}, {4.5, 1}, {1, 3}};
        for (int i = 0; i < 5; i++) {
            t.hold(new ItemStack(tools.get(i).get()));
            assertArrayEquals(f[i], new double[]{t.player.m_21133_(Attributes.ATTACK_DAMAGE), t.player.m_21133_(Attributes.ATTACK_SPEED)}, 1e-5);
        }
    }

    /**
     * Asks the enchantment whether it applies at the enchanting table to a fresh one-item stack.
     */
    static boolean table(Enchantment e, ItemLike item) { return e.canApplyAtEnchantingTable(new ItemStack(item)); }

    @Test
    void channelingAtTableForHeavyCopperGear() {
        // f_44958_ must apply to every heavy copper tool and armor piece and to the channeling
        // helmet, with the item id as the failure message, but not to Items.IRON_SWORD. f_44977_
        // fits the sword but not the helmet, and f_44988_ does not fit the pickaxe.
        for (var o : List.of(SWORD, PICKAXE, AXE, SHOVEL, HOE, HELMET, CHESTPLATE, LEGGINGS, BOOTS, CHANNELING_HELMET))
            assertTrue(table(Enchantments.f_44958_, o.get()), o.getId() + "");
        assertTrue(table(Enchantments.f_44977_, SWORD.get()));
        assertFalse(table(Enchantments.f_44977_, HELMET.get()));
        assertFalse(table(Enchantments.f_44988_, PICKAXE.get()));
        assertFalse(table(Enchantments.f_44958_, Items.IRON_SWORD));
    }

    @Test
    void langResolvesBuiltKeys() {
        // The anvil message fills 15 into its placeholder. The night key is assembled from two
        // parts, so the lookup goes through the full tooltip.heavy_copper.night entry.
        assertEquals("Repairing the anvil takes 15 heavy copper ingots",
                Component.m_237110_("message.heavy_copper.anvil_need_ingots", 15).getString());
        assertEquals("Night", Component.m_237115_("tooltip.heavy_copper" + ".night").getString());
        assertEquals("Funnel Chest", new ItemStack(FUNNEL_CHEST_ITEM.get()).m_41611_().getString());
        assertEquals("Blood Drinking", Component.m_237115_(HeavyCopperEffects.BLOOD_DRINKING.get().m_19481_()).getString());
    }
}
