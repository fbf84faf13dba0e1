// Stand-in for the host, not the real source.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    protected NonNullList<ItemStack> items;

    public ChestBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.CHEST, pos, state, 27); }

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.size(); }

    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    public ItemStack m_8020_(int slot) { return items.get(slot); }

    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, amount);
        if (!removed.m_41619_()) m_6596_();
        return removed;
    }

    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }

    public void m_6836_(int slot, ItemStack stack) {
        // Keeps oversized stacks as given; Minecraft trims them to the stack limit.
        items.set(slot, stack);
        m_6596_();
    }

    /**
     * Always true, without Minecraft's eight-block distance check.
     */
    public boolean m_6542_(Player player) { return true; }

    public void m_6211_() { items.clear(); }

    protected Component m_6820_() { return Component.m_237115_("container.chest"); }

    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return new ChestMenu(MenuType.f_39959_, id, inventory, this, 3); }

    /**
     * Slots missing from the tag keep their items; Minecraft empties every slot before loading.
     */
    @Override public void m_142466_(CompoundTag tag) { ContainerHelper.m_18980_(tag, items); }

    @Override protected void m_183515_(CompoundTag tag) { ContainerHelper.m_18973_(tag, items); }
}
