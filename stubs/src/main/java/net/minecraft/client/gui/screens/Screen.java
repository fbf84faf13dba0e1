// Stand-in for the host, not the real source.
package net.minecraft.client.gui.screens;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** An open screen; the stack under the mouse gets its tooltip built each frame. */
public class Screen {
    public ItemStack hovered = ItemStack.f_41583_;
    public List<Component> tooltip = List.of();
}
