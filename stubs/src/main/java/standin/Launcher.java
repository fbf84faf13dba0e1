// Stand-in for the host, not the real source.
package standin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** The start: loads one mod as Forge does on the client of a single-player game, and prints what it registered. */
public final class Launcher {
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static String loaded;
    private static Game game;

    private Launcher() {
    }

    /** Constructs the mod, fires registration (blocks before items), common setup and the tab events, then loads the data. */
    public static synchronized Game load(String modClass) {
        if (loaded != null) {
            if (!loaded.equals(modClass)) throw new IllegalStateException("Already loaded " + loaded);
            return game;
        }
        List.of(Blocks.AIR, Items.f_41852_, Enchantments.f_44962_, MobEffects.f_19597_, EntityType.ARROW, BlockEntityType.CHEST, RecipeSerializer.f_44077_);
        IEventBus modBus = BusBuilder.build();
        FMLJavaModLoadingContext.begin(modBus);
        try {
            // The mod is chosen by class name and must have a public no-argument constructor;
            // Forge instead finds @Mod classes by scanning the mod files.
            Class<?> type = Class.forName(modClass);
            if (!type.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not a @Mod class");
            type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        // Forge on the client also fires FMLClientSetupEvent after common setup; this stub never
        // does, so client-side setup handlers are not run.
        modBus.post(new FMLCommonSetupEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.tabs()) {
            // Each tab's contents event fires once here and its entries are kept in TABS, whereas
            // Forge fires it again whenever creative tab contents are rebuilt.
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TABS.put(tab, event.getEntries());
        }
        Language.getInstance();
        LootModifierManager.load();
        game = new Game();
        loaded = modClass;
        return game;
    }

    public static void main(String[] args) {
        String modClass = args.length > 0 ? args[0] : "com.fenvoro.heavycopper.HeavyCopper";
        Game game = load(modClass);
        String namespace = modClass.startsWith("com.fenvoro.heavycopper") ? "heavy_copper" : "";
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            List<String> ids = registry.getKeys().stream().filter(id -> id.m_135827_().equals(namespace)).map(ResourceLocation::toString).toList();
            if (!ids.isEmpty()) System.out.println(registry.getRegistryKey().m_135782_() + ": " + String.join(", ", ids));
        }
        System.out.println("ingredient serializers: " + CraftingHelper.ids());
        TABS.forEach((tab, entries) -> System.out.println("tab " + tab.m_135782_() + ": "
                + String.join(", ", entries.stream().map(Launcher::describe).toList())));
        NetworkRegistry.channels().forEach(c -> System.out.println("channel " + c.name() + ": " + String.join(", ", c.messageNames())));
        System.out.println("game bus handlers: " + ((BusBuilder) MinecraftForge.EVENT_BUS).registered());
        System.out.println("recipes: " + game.recipes.ids());
        System.out.println("loot modifiers: " + LootModifierManager.modifiers().keySet());
        System.out.println("lang entries: " + Language.getInstance().size());
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        ResourceLocation outpost = new ResourceLocation("chests/pillager_outpost");
        net.minecraftforge.common.ForgeHooks.modifyLoot(outpost, loot, new net.minecraft.world.level.storage.loot.LootContext(outpost, game.overworld));
        System.out.println("pillager outpost loot adds: " + String.join(", ", loot.stream().map(Launcher::describe).toList()));
    }

    private static String describe(ItemStack stack) {
        String enchantments = EnchantmentHelper.m_44831_(stack).entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList().toString();
        return stack.m_41611_().getString() + (enchantments.equals("[]") ? "" : " " + enchantments);
    }
}
