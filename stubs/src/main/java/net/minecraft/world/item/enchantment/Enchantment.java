// Stand-in for the host, not the real source.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;

    /**
     * The slots argument is dropped, whereas the game keeps it to find which equipped items carry
     * the enchantment.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
    }

    public Rarity m_44699_() { return rarity; }

    public int m_44702_() { return 1; }

    public int m_6586_() { return 1; }

    public int m_6183_(int level) { return 1 + level * 10; }

    public int m_6175_(int level) { return m_6183_(level) + 5; }

    protected boolean m_5975_(Enchantment other) { return this != other; }

    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }

    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }

    public boolean m_6591_() { return false; }

    public boolean m_6592_() { return true; }

    public boolean m_6594_() { return true; }

    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.m_41720_().canApplyAtEnchantingTable(stack, this); }

    public boolean isAllowedOnBooks() { return true; }

    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_44700_(int level) {
        // Always gray here, whereas the game shows curses in red.
        MutableComponent name = Component.m_237115_(m_44704_()).m_130940_(ChatFormatting.GRAY);
        if (level != 1 || m_6586_() != 1) name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        return name;
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(this)); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        public int m_44716_() { return weight; }
    }
}
