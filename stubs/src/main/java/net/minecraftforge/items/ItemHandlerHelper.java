// Stand-in for the host, not the real source.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /** Offers the stack to each slot in turn; returns what is left. */
    public static ItemStack insertItem(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.m_41619_()) return stack;
        for (int i = 0; i < handler.getSlots() && !stack.m_41619_(); i++) stack = handler.insertItem(i, stack, simulate);
        return stack;
    }
}
