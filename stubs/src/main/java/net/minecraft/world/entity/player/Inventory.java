// Stand-in for the host, not the real source.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0..8 the hotbar), then 4 armor (feet first), then the off hand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    private List<ItemStack> part(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }

    private int local(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public int m_6643_() { return 41; }

    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 41 ? part(slot).get(local(slot)) : ItemStack.f_41583_; }

    public ItemStack m_7407_(int slot, int amount) { return ContainerHelper.m_18969_(part(slot), local(slot), amount); }

    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(part(slot), local(slot)); }

    public void m_6836_(int slot, ItemStack stack) { part(slot).set(local(slot), stack); }

    public void m_36057_(ItemStack stack) {
        for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) list.replaceAll(s -> s == stack ? ItemStack.f_41583_ : s);
    }

    /**
     * Does nothing here; the game counts each change.
     */
    public void m_6596_() {
    }

    /**
     * Always true here; the game refuses a removed or distant player.
     */
    public boolean m_6542_(Player player) { return true; }

    public void m_6211_() {
        f_35974_.clear();
        f_35975_.clear();
        f_35976_.clear();
    }

    /** Puts the stack into matching stacks, then empty main slots; false if some is left. */
    public boolean m_36054_(ItemStack stack) {
        // The game first tries the selected slot and off hand; here only main slots are merged, in
        // order.
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
                ItemStack present = f_35974_.get(i);
                if (pass == 0 && !present.m_41619_() && ItemStack.m_150942_(present, stack)) {
                    int moved = Math.min(stack.m_41613_(), present.m_41741_() - present.m_41613_());
                    present.m_41769_(moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && present.m_41619_()) {
                    f_35974_.set(i, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        }
        return stack.m_41619_();
    }
}
