// Stand-in for the host, not the real source.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.AnvilUpdateEvent;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    /** Posts AnvilUpdateEvent; null when a listener canceled it. */
    public static AnvilUpdateEvent onAnvilChange(ItemStack left, ItemStack right, int baseCost, Player player) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, baseCost, player);
        return MinecraftForge.EVENT_BUS.post(event) ? null : event;
    }

    /** The chance that taking an anvil result damages the anvil: the game's 12%. */
    public static float onAnvilRepair(Player player, ItemStack output, ItemStack left, ItemStack right) { return 0.12F; }

    /** Runs every loaded global loot modifier over the loot just rolled for the table. */
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation tableId, ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : LootModifierManager.getAllLootMods()) loot = modifier.apply(loot, context);
        return loot;
    }
}
