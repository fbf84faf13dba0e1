// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Input slots 0..n-1, the result slot n, then the player's inventory. */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final SimpleContainer f_39769_;
    protected final SimpleContainer f_39768_ = new SimpleContainer(1);
    protected final ContainerLevelAccess f_39770_;
    protected final Player f_39771_;

    protected ItemCombinerMenu(MenuType<?> type, int id, Inventory inventory, ContainerLevelAccess access, int inputs) {
        super(type, id);
        this.f_39770_ = access;
        this.f_39771_ = inventory.f_35978_;
        this.f_39769_ = new SimpleContainer(inputs);
        f_39769_.m_19164_(this::m_6199_);
        for (int i = 0; i < inputs; i++) m_38897_(new Slot(f_39769_, i));
        // Unlike the game's result slot, this one adds no rule against placing items into it.
        m_38897_(new Slot(f_39768_, 0) {
            @Override public boolean m_8010_(Player player) { return m_6560_(player, !m_7993_().m_41619_()); }

            @Override public void m_142406_(Player player, ItemStack stack) { m_142365_(player, stack); }
        });
        addPlayerInventory(inventory);
    }

    protected abstract boolean m_6560_(Player player, boolean hasStack);

    protected abstract void m_142365_(Player player, ItemStack stack);

    protected abstract boolean m_8039_(BlockState state);

    public abstract void m_6640_();

    @Override public void m_6199_(Container container) {
        if (container == f_39769_) m_6640_();
    }
}
