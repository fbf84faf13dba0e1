// Stand-in for the host, not the real source.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The integrated server of a single-player game: its data, its levels and players, and the client beside it. */
public final class Game {
    public final RegistryAccess registries = new RegistryAccess();
    public final RecipeManager recipes = new RecipeManager();
    public final ServerLevel overworld;
    public final ServerLevel nether;
    public final Minecraft client = Minecraft.m_91087_();

    /** Loads the data packs on the classpath (damage types, recipes) and makes the levels. */
    public Game() {
        Registry<DamageType> damageTypes = new Registry<>(Registries.f_268580_);
        for (String id : new String[]{"generic", "player_attack", "mob_attack", "arrow", "lightning_bolt"}) damageTypes.register(new ResourceLocation(id), new DamageType(id, 0.1F));
        damageTypes.tag(DamageTypeTags.f_268725_, Set.of(new ResourceLocation("lightning_bolt")));
        damageTypes.tag(DamageTypeTags.BYPASSES_ARMOR, Set.of(new ResourceLocation("generic")));
        for (Map.Entry<ResourceLocation, JsonElement> e : data("damage_type").entrySet()) {
            JsonObject json = e.getValue().getAsJsonObject();
            damageTypes.register(e.getKey(), new DamageType(GsonHelper.m_13906_(json, "message_id"), json.get("exhaustion").getAsFloat()));
        }
        registries.add(damageTypes);
        recipes.m_5787_(data("recipes"));
        overworld = new ServerLevel(Level.f_46428_, registries, recipes);
        nether = new ServerLevel(Level.f_46429_, registries, recipes);
        client.f_91073_ = new ClientLevel(Level.f_46428_, registries, recipes);
    }

    /** Every data/<namespace>/<folder>/<path>.json on the classpath, by namespace:path. */
    public static Map<ResourceLocation, JsonElement> data(String folder) {
        // Treats the classpath as a single source, so each file is read once and no pack order
        // applies; in the game, data packs are stacked and a higher pack's file replaces a lower
        // one's.
        Map<ResourceLocation, JsonElement> found = new LinkedHashMap<>();
        for (String path : Resources.list("data")) {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals(folder) && path.endsWith(".json")) {
                found.put(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)), Resources.json(path));
            }
        }
        return found;
    }

    /** A player joins the overworld at (0.5, 64, 0.5); the client gets its local player. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        // Every joining player starts at this fixed point, whereas the game places a new player at
        // the level's spawn position.
        player.m_6027_(0.5D, 64.0D, 0.5D);
        overworld.entities().add(player);
        client.f_91074_ = new LocalPlayer(client.f_91073_, player);
        client.f_91074_.m_6027_(0.5D, 64.0D, 0.5D);
        client.f_91073_.entities().add(client.f_91074_);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        client.f_91073_.entities().remove(client.f_91074_);
        client.f_91074_ = null;
    }

    /** Moves the player into another level, as a portal would. */
    public void changeDimension(ServerPlayer player, ServerLevel to) {
        // Unlike Forge, this posts no dimension-change event, so PlayerChangedDimensionEvent
        // listeners never run here.
        player.m_9236_().removeEntity(player);
        player.setLevel(to);
        to.entities().add(player);
    }

    /** One game tick: each server level, then the client. */
    public void tick() {
        overworld.tick();
        nether.tick();
        client.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }
}
