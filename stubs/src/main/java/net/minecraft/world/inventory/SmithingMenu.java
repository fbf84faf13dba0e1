// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Template 0, base 1, addition 2, result 3; the stand-in ships no smithing recipes, so the result is set by hand. */
public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, id, inventory, access, 3);
    }

    @Override protected boolean m_6560_(Player player, boolean hasStack) { return hasStack; }

    @Override protected void m_142365_(Player player, ItemStack stack) {
        for (int i = 0; i < 3; i++) f_39769_.m_7407_(i, 1);
    }

    @Override protected boolean m_8039_(BlockState state) { return true; }

    @Override public void m_6640_() {
    }
}
