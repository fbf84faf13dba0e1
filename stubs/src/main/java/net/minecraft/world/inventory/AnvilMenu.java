// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import java.util.Map;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

/** The anvil menu: its result comes from AnvilUpdateEvent, or when that leaves it empty from the game's enchantment merge. */
public class AnvilMenu extends ItemCombinerMenu {
    public int f_39000_;
    private int cost;

    public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, id, inventory, access, 2);
    }

    public int m_39028_() { return cost; }

    public void setMaximumCost(int value) { cost = value; }

    @Override protected boolean m_8039_(BlockState state) { return state.m_60734_() instanceof AnvilBlock; }

    @Override protected boolean m_6560_(Player player, boolean hasStack) {
        return (player.m_150110_().f_35937_ || player.f_36078_ >= cost) && cost > 0;
    }

    @Override public void m_6640_() {
        ItemStack left = f_39769_.m_8020_(0);
        ItemStack right = f_39769_.m_8020_(1);
        cost = 0;
        ItemStack output = ItemStack.f_41583_;
        if (!left.m_41619_()) {
            f_39000_ = 0;
            int baseCost = repairCost(left) + repairCost(right);
            var event = ForgeHooks.onAnvilChange(left, right, baseCost, f_39771_);
            if (event != null && !event.getOutput().m_41619_()) {
                output = event.getOutput();
                cost = event.getCost();
                f_39000_ = event.getMaterialCost();
            } else if (event != null) output = merge(left, right, baseCost);
        }
        f_39768_.m_6836_(0, output);
        m_38946_();
    }

    /**
     * Unlike the game, there is no repair, renaming, too-expensive cap or rarity-based cost; only
     * enchantment levels are combined.
     */
    private ItemStack merge(ItemStack left, ItemStack right, int baseCost) {
        if (!right.m_150930_(left.m_41720_()) && !right.m_150930_(Items.f_42690_)) return ItemStack.f_41583_;
        Map<Enchantment, Integer> map = EnchantmentHelper.m_44831_(left), before = Map.copyOf(map);
        boolean takesAll = left.m_150930_(Items.f_42690_) || f_39771_.m_150110_().f_35937_;
        int added = 0;
        for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44831_(right).entrySet()) {
            Enchantment enchantment = e.getKey();
            int had = map.getOrDefault(enchantment, 0), level = Math.min(had == e.getValue() ? had + 1 : Math.max(had, e.getValue()), enchantment.m_6586_());
            boolean fits = takesAll || enchantment.m_6081_(left);
            for (Enchantment other : map.keySet()) fits &= other == enchantment || enchantment.m_44695_(other);
            if (!fits) continue;
            map.put(enchantment, level);
            added += level;
        }
        if (map.equals(before)) return ItemStack.f_41583_;
        // The output keeps its old RepairCost here, where the game raises it after every use, so
        // repeated merges cost no more.
        ItemStack output = left.m_41777_();
        EnchantmentHelper.m_44865_(map, output);
        cost = baseCost + added;
        return output;
    }

    private static int repairCost(ItemStack stack) { return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("RepairCost"); }

    @Override protected void m_142365_(Player player, ItemStack result) {
        if (!player.m_150110_().f_35937_) player.m_6749_(-cost);
        float breakChance = ForgeHooks.onAnvilRepair(player, result, f_39769_.m_8020_(0), f_39769_.m_8020_(1));
        f_39769_.m_6836_(0, ItemStack.f_41583_);
        ItemStack material = f_39769_.m_8020_(1);
        if (f_39000_ > 0 && material.m_41613_() > f_39000_) {
            material.m_41774_(f_39000_);
            f_39769_.m_6836_(1, material);
        } else {
            f_39769_.m_6836_(1, ItemStack.f_41583_);
        }
        cost = 0;
        f_39770_.m_39292_((level, pos) -> {
            BlockState state = level.m_8055_(pos);
            if (!player.m_150110_().f_35937_ && state.m_60734_() instanceof AnvilBlock && player.m_217043_().m_188501_() < breakChance) {
                BlockState damaged = AnvilBlock.m_48824_(state);
                if (damaged == null) {
                    level.m_7471_(pos, false);
                    level.m_46796_(1029, pos, 0);
                } else {
                    level.m_7731_(pos, damaged, 2);
                    level.m_46796_(1030, pos, 0);
                }
            } else {
                level.m_46796_(1030, pos, 0);
            }
        });
    }
}
