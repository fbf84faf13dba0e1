// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/** The player's own menu: every inventory slot, open when no other menu is. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int i = 0; i < inventory.m_6643_(); i++) m_38897_(new Slot(inventory, i));
    }
}
