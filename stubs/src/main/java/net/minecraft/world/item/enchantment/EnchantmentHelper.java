// Stand-in for the host, not the real source.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    private static Enchantment byId(String id) {
        return id.isEmpty() ? null : ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id));
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = byId(entry.m_128461_("id"));
            // The level is stored without the 0 to 255 clamp the game applies, unlike m_44843_
            // below.
            if (enchantment != null) map.put(enchantment, (int) entry.m_128448_("lvl"));
        }
        return map;
    }

    public static void m_44865_(Map<Enchantment, Integer> map, ItemStack stack) {
        boolean book = stack.m_150930_(Items.f_42690_);
        if (stack.m_41783_() != null && (map.isEmpty() || !book)) stack.m_41783_().m_128473_("Enchantments");
        for (Map.Entry<Enchantment, Integer> e : map.entrySet()) {
            if (book) EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(e.getKey(), e.getValue()));
            else stack.m_41663_(e.getKey(), e.getValue());
        }
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            if (byId(list.m_128728_(i).m_128461_("id")) == enchantment) return Math.max(0, Math.min(255, list.m_128728_(i).m_128448_("lvl")));
        }
        return 0;
    }

    /** What the enchanting table may offer for the stack at this power. */
    public static List<EnchantmentInstance> m_44817_(int power, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> found = new ArrayList<>();
        boolean book = stack.m_150930_(Items.BOOK);
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            if (enchantment.m_6591_() && !treasure || !enchantment.m_6592_()) continue;
            if (!enchantment.canApplyAtEnchantingTable(stack) && !(book && enchantment.isAllowedOnBooks())) continue;
            for (int level = enchantment.m_6586_(); level >= enchantment.m_44702_(); level--) {
                if (power >= enchantment.m_6183_(level) && power <= enchantment.m_6175_(level)) {
                    found.add(new EnchantmentInstance(enchantment, level));
                    break;
                }
            }
        }
        return found;
    }
}
