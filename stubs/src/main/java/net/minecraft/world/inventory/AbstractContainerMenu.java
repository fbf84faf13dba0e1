// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    /** How many times the menu sent its slots to the client. */
    public int broadcasts;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void addPlayerInventory(Inventory inventory) {
        for (int i = 9; i < 36; i++) m_38897_(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i));
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public void m_38946_() { broadcasts++; }

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { carried = stack; }

    /**
     * Does nothing here; the game broadcasts changes on this call.
     */
    public void m_6199_(Container container) {
    }

    /** A left click on a slot with nothing carried: picks the stack up when the slot allows it. */
    public void clicked(int index, Player player) {
        Slot slot = m_38853_(index);
        ItemStack stack = slot.m_7993_();
        if (!carried.m_41619_() || stack.m_41619_() || !slot.m_8010_(player)) return;
        ItemStack taken = slot.m_6201_(stack.m_41613_());
        carried = taken;
        slot.m_142406_(player, taken);
    }

    public static int m_38938_(Container container) {
        if (container == null) return 0;
        float sum = 0;
        boolean any = false;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            sum += (float) stack.m_41613_() / Math.min(container.m_6893_(), stack.m_41741_());
            any = true;
        }
        return (int) Math.floor(sum / container.m_6643_() * 14.0F) + (any ? 1 : 0);
    }
}
