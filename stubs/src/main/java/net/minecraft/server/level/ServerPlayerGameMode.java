// Stand-in for the host, not the real source.
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

/** A player's right clicks and block breaking, as the game handles them (the client runs the same steps on its side). */
public class ServerPlayerGameMode {
    private static final Map<ResourceLocation, JsonElement> LOOT_TABLES = Game.data("loot_tables");
    private final Player player;

    public ServerPlayerGameMode(Player player) { this.player = player; }

    public InteractionResult useItem(InteractionHand hand) {
        Level level = player.m_9236_();
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        return result.m_19089_();
    }

    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Level level = player.m_9236_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.pos(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = level.m_8055_(hit.pos());
        // Block use runs here even when the player sneaks with an item in hand, where the game
        // skips it in that case.
        InteractionResult result = state.m_60734_().m_6227_(state, level, hit.pos(), player, hand, hit);
        if (result.m_19077_()) return result;
        ItemStack stack = player.m_21120_(hand);
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(level, player, hand, stack, hit));
    }

    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        level.m_7471_(pos, false);
        if (player.m_150110_().f_35937_ || level.m_5776_()) return true;
        ItemStack tool = player.m_21205_();
        if (tool.m_41763_()) tool.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        JsonElement table = LOOT_TABLES.get(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        // Each item entry of each pool drops exactly one item here, and the loot table's rolls,
        // conditions, functions, weights and other entry types are ignored.
        if (table != null) for (JsonElement pool : table.getAsJsonObject().getAsJsonArray("pools")) {
            for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject e = entry.getAsJsonObject();
                if (!GsonHelper.m_13906_(e, "type").equals("minecraft:item")) continue;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(GsonHelper.m_13906_(e, "name")));
                level.m_7967_(new ItemEntity(level, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, new ItemStack(item)));
            }
        }
        return true;
    }
}
