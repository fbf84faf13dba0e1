// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }

    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = m_41163_(stack);
        String id = String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(instance.f_44947_));
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Ids are compared as exact strings here, while the game parses them, so an id saved
            // without its namespace still matches there.
            if (id.equals(entry.m_128461_("id"))) {
                if (entry.m_128448_("lvl") < instance.f_44948_) entry.m_128376_("lvl", (short) instance.f_44948_);
                found = true;
            }
        }
        if (!found) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", id);
            entry.m_128376_("lvl", (short) instance.f_44948_);
            list.add(entry);
        }
        stack.m_41784_().m_128365_("StoredEnchantments", list);
    }

    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack stack = new ItemStack(Items.f_42690_);
        m_41153_(stack, instance);
        return stack;
    }
}
