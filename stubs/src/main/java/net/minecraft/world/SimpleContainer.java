// Stand-in for the host, not the real source.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;
    private final List<Consumer<Container>> listeners = new ArrayList<>();

    public SimpleContainer(int size) { items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    public void m_19164_(Consumer<Container> listener) { listeners.add(listener); }

    public int m_6643_() { return items.size(); }

    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }

    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, amount);
        if (!removed.m_41619_()) m_6596_();
        return removed;
    }

    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }

    public void m_6836_(int slot, ItemStack stack) {
        // Unlike the game's SimpleContainer, the stack count is not cut down to the container's
        // maximum stack size.
        items.set(slot, stack);
        m_6596_();
    }

    public void m_6596_() { listeners.forEach(l -> l.accept(this)); }

    public boolean m_6542_(Player player) { return true; }

    public void m_6211_() {
        items.clear();
        m_6596_();
    }
}
