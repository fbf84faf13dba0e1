// Stand-in for the host, not the real source.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class LootContext {
    private final ResourceLocation queriedLootTableId;
    private final Level level;

    public LootContext(ResourceLocation queriedLootTableId, Level level) {
        this.queriedLootTableId = queriedLootTableId;
        this.level = level;
    }

    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public Level m_78952_() { return level; }
}
