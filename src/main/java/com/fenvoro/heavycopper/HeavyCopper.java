/*
 * Serves as the mod's entry point. Its constructor attaches the item, enchantment, effect, recipe
 * and loot-modifier registries to the mod event bus and hooks creative-tab filling and common
 * setup there. It then registers the network channel, the game-bus event handler classes and a
 * client-only handler. The book helpers build enchanted-book stacks, which the creative-tab
 * listener uses to list the enchantments alongside the mod's items.
 */
package com.fenvoro.heavycopper;

import com.mojang.logging.LogUtils;
import com.fenvoro.heavycopper.client.VolleyClientHandler;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(HeavyCopper.MOD_ID)
public class HeavyCopper {

    public static final String MOD_ID = "heavy_copper";

    public static final Logger LOGGER = LogUtils.getLogger();

    public HeavyCopper() {
        // Registry, setup and creative-tab events arrive on this mod-specific bus, not on the
        // global game bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The registries are attached while the mod is being constructed, before Forge fires its
        // registry events; attaching them later would miss those events.
        HeavyCopperItems.register(modBus);
        HeavyCopperEnchantments.register(modBus);
        HeavyCopperEffects.register(modBus);
        HeavyCopperRecipes.register(modBus);
        HeavyCopperLootModifiers.register(modBus);

        // Forge routes each event to these listeners by the parameter type of the referenced
        // method.
        modBus.addListener(this::addToCreativeTab);
        modBus.addListener(this::commonSetup);

        // 网络通道、事件监听、客户端处理器注册
        HeavyCopperNetwork.register();
        // Registering a Class object subscribes its static @SubscribeEvent methods to game-bus
        // events.
        MinecraftForge.EVENT_BUS.register(HeavyCopperEvents.class);
        MinecraftForge.EVENT_BUS.register(HeavyCopperVolley.class);
        MinecraftForge.EVENT_BUS.register(BloodDrinkerEvents.class);
        MinecraftForge.EVENT_BUS.register(VigorMendingHandler.class);
        MinecraftForge.EVENT_BUS.register(HeavyCopperBowTooltip.class);
        // The nested supplier defers loading the client handler class until the client-side check
        // has passed, so a dedicated server never loads that client-only class.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> VolleyClientHandler.register());

        LOGGER.info("[重铜] loaded");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Ingredient serializers are registered during common setup, a later stage than the
        // constructor.
        HeavyCopperRecipes.registerIngredientSerializers();
    }

    public static ItemStack enchantedBook(Enchantment enchantment, int level) {
        // Wraps one enchantment at the given level into a book stack; the level is not
        // range-checked here.
        return EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, level));
    }

    public static ItemStack volleyBook(int level) {
        return enchantedBook(HeavyCopperEnchantments.VOLLEY.get(), level);
    }

    /**
     * Each branch fills one vanilla tab, chosen by comparing the event's tab key; tabs not matched
     * receive nothing.
     */
    private void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(HeavyCopperItems.HEAVY_COPPER_INGOT.get());
            event.m_246326_(HeavyCopperItems.UPGRADE_TEMPLATE.get());
            event.m_246326_(HeavyCopperItems.LIGHTNING_NEEDLE.get());
            // Books are added as ready-made stacks because the enchantment and level live on the
            // stack, which the item-only overload used above cannot carry.
            event.m_246342_(volleyBook(1));
            event.m_246342_(enchantedBook(HeavyCopperEnchantments.VIGOR_MENDING.get(), 1));
        } else if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.m_246326_(HeavyCopperItems.HEAVY_COPPER_BLOCK_ITEM.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.m_246326_(HeavyCopperItems.HEAVY_COPPER_ANVIL_ITEM.get());
            event.m_246326_(HeavyCopperItems.CHIPPED_HEAVY_COPPER_ANVIL_ITEM.get());
            event.m_246326_(HeavyCopperItems.DAMAGED_HEAVY_COPPER_ANVIL_ITEM.get());
            event.m_246326_(HeavyCopperItems.FUNNEL_CHEST_ITEM.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(HeavyCopperItems.PICKAXE.get());
            event.m_246326_(HeavyCopperItems.AXE.get());
            event.m_246326_(HeavyCopperItems.SHOVEL.get());
            event.m_246326_(HeavyCopperItems.HOE.get());
            event.m_246326_(HeavyCopperItems.SELF_DISCIPLINED_BELL.get());
        } else if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.m_246326_(HeavyCopperItems.SWORD.get());
            event.m_246326_(HeavyCopperItems.HEAVY_COPPER_BOW.get());
            event.m_246326_(HeavyCopperItems.HELMET.get());
            event.m_246326_(HeavyCopperItems.CHESTPLATE.get());
            event.m_246326_(HeavyCopperItems.LEGGINGS.get());
            event.m_246326_(HeavyCopperItems.BOOTS.get());
        }
    }
}
