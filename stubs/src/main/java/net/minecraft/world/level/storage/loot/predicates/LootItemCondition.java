// Stand-in for the host, not the real source.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.LootTableIdCondition;

public interface LootItemCondition extends Predicate<LootContext> {
    /** The condition types the stand-in knows: forge:loot_table_id. */
    static LootItemCondition fromJson(JsonObject json) {
        String type = GsonHelper.m_13906_(json, "condition");
        if (type.equals("forge:loot_table_id")) return new LootTableIdCondition(new ResourceLocation(GsonHelper.m_13906_(json, "loot_table_id")));
        // Any condition type other than forge:loot_table_id fails here, unlike the game, which
        // reads every registered condition type.
        throw new JsonParseException("Unknown loot condition " + type);
    }
}
