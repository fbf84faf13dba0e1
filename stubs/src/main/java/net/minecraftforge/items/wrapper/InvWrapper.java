// Stand-in for the host, not the real source.
package net.minecraftforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/** A container as an item handler; with a side, only the slots of that face of a sided container. */
public class InvWrapper implements IItemHandler {
    private final Container container;
    private final Direction side;

    /**
     * Forge's InvWrapper takes only a container, and sided access there is SidedInvWrapper, which
     * this stub folds into the side argument.
     */
    public InvWrapper(Container container, Direction side) {
        this.container = container;
        this.side = side;
    }

    private int slot(int index) { return side == null ? index : ((WorldlyContainer) container).m_7071_(side)[index]; }

    public int getSlots() { return side == null ? container.m_6643_() : ((WorldlyContainer) container).m_7071_(side).length; }

    public ItemStack getStackInSlot(int index) { return container.m_8020_(slot(index)); }

    /**
     * Forge's handler also has extractItem, getSlotLimit and isItemValid, all missing here.
     */
    public ItemStack insertItem(int index, ItemStack stack, boolean simulate) {
        int slot = slot(index);
        boolean allowed = side == null ? container.m_7013_(slot, stack) : ((WorldlyContainer) container).m_7155_(slot, stack, side);
        if (stack.m_41619_() || !allowed) return stack;
        ItemStack present = container.m_8020_(slot);
        if (!present.m_41619_() && !ItemStack.m_150942_(present, stack)) return stack;
        int limit = Math.min(container.m_6893_(), stack.m_41741_());
        int moved = Math.min(stack.m_41613_(), limit - present.m_41613_());
        if (moved <= 0) return stack;
        if (!simulate) {
            ItemStack placed = stack.m_255036_(present.m_41613_() + moved);
            container.m_6836_(slot, placed);
            container.m_6596_();
        }
        return stack.m_41613_() == moved ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
    }
}
