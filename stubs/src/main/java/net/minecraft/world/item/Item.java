// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private IClientItemExtensions renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        if (FMLEnvironment.dist == Dist.CLIENT) initializeClient(e -> renderProperties = e);
    }

    public Item m_5456_() { return this; }

    public int m_41459_() { return maxStackSize; }

    public int m_41462_() { return maxDamage; }

    public boolean m_41465_() { return maxDamage > 0; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes here; the game's version starts eating when the item is edible.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    public int m_8105_(ItemStack stack) { return 0; }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public int m_6615_() { return 0; }

    public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) { return Map.of(); }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Slashes in the path are kept here; the game turns them into dots.
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(stack.m_41720_());
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    public IClientItemExtensions getRenderPropertiesInternal() { return renderProperties; }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // The full id is printed here; the game prints only its path.
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        public Properties m_41499_(int durability) { return maxDamage == 0 ? m_41503_(durability) : this; }

        public Properties m_41503_(int durability) {
            maxDamage = durability;
            maxStackSize = 1;
            return this;
        }
    }
}
