// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Template 0, base 1, addition 2, result 3; of the smithing recipes only the netherite upgrade is rebuilt. */
public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, id, inventory, access, 3);
    }

    /**
     * The game also needs a matched recipe here; this stub allows taking any result that is
     * present.
     */
    @Override protected boolean m_6560_(Player player, boolean hasStack) { return hasStack; }

    @Override protected void m_142365_(Player player, ItemStack stack) {
        for (int i = 0; i < 3; i++) f_39769_.m_7407_(i, 1);
    }

    /**
     * Any block passes here; the game accepts only a smithing table.
     */
    @Override protected boolean m_8039_(BlockState state) { return true; }

    @Override public void m_6640_() {
        ItemStack base = f_39769_.m_8020_(1);
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(base.m_41720_());
        Item result = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.m_135827_(), id.m_135815_().replaceFirst("^diamond_", "netherite_")));
        ItemStack out = ItemStack.f_41583_;
        if (f_39769_.m_8020_(0).m_150930_(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE) && f_39769_.m_8020_(2).m_150930_(Items.NETHERITE_INGOT)
                && (base.m_41720_() instanceof TieredItem || base.m_41720_() instanceof ArmorItem) && result != base.m_41720_() && result != null) {
            out = new ItemStack(result);
            if (base.m_41783_() != null) out.m_41751_(base.m_41783_().m_6426_());
        }
        f_39768_.m_6836_(0, out);
    }
}
