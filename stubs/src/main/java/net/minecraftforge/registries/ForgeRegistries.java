// Stand-in for the host, not the real source.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/** Every registry the game and the mod fill, in the order registration fires (blocks before items). */
public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    /**
     * Forge declares these fields as IForgeRegistry; here they are the concrete ForgeRegistry.
     */
    public static final ForgeRegistry<Block> BLOCKS = make(new ResourceLocation("block"));
    public static final ForgeRegistry<Item> ITEMS = make(new ResourceLocation("item"));
    public static final ForgeRegistry<Enchantment> ENCHANTMENTS = make(new ResourceLocation("enchantment"));
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = make(new ResourceLocation("mob_effect"));
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = make(new ResourceLocation("entity_type"));
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make(new ResourceLocation("block_entity_type"));
    public static final ForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make(new ResourceLocation("recipe_serializer"));
    /**
     * In Forge this is a Supplier of a registry made later; here it is a ready ForgeRegistry like
     * the others.
     */
    public static final ForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            make(new ResourceLocation("forge", "global_loot_modifier_serializers"));

    private ForgeRegistries() {
    }

    private static <V> ForgeRegistry<V> make(ResourceLocation id) {
        ResourceKey<Registry<V>> key = ResourceKey.m_135788_(id);
        ForgeRegistry<V> registry = new ForgeRegistry<>(key);
        ALL.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistry<V> registry = (ForgeRegistry<V>) ALL.get(key);
        if (registry == null) throw new IllegalArgumentException("No registry " + key);
        return registry;
    }

    public static Iterable<ForgeRegistry<?>> all() { return ALL.values(); }

    /**
     * Forge's Keys also holds keys for the other registries.
     */
    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));

        private Keys() {
        }
    }
}
