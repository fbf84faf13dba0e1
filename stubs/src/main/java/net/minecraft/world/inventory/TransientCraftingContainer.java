// Stand-in for the host, not the real source.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;

    /**
     * Unlike the game's, this takes no menu and tells none of changes.
     */
    public TransientCraftingContainer(int width, int height) {
        super(width * height);
        this.width = width;
        this.height = height;
    }

    public int m_39347_() { return width; }

    public int m_39346_() { return height; }

    public List<ItemStack> m_280657_() {
        return java.util.stream.IntStream.range(0, m_6643_()).mapToObj(this::m_8020_).toList();
    }
}
