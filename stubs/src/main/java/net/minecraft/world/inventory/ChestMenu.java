// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    /**
     * Doesn't call the container's startOpen, unlike the game.
     */
    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) m_38897_(new Slot(container, i));
        addPlayerInventory(inventory);
    }

    public Container m_39261_() { return container; }

    public int m_39265_() { return rows; }
}
