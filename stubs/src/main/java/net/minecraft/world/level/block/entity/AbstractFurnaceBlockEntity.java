// Stand-in for the host, not the real source.
package net.minecraft.world.level.block.entity;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace's three slots (input 0, fuel 1, result 2) and its faces; the stand-in does not smelt. */
public abstract class AbstractFurnaceBlockEntity extends ChestBlockEntity implements WorldlyContainer {
    /**
     * Only four fuels burn here; Minecraft has many more.
     */
    private static final Map<Item, Integer> BURN_TIMES = Map.of(Items.COAL, 1600, Items.CHARCOAL, 1600, Items.OAK_LOG, 300, Items.STICK, 100);

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state, 3); }

    public static boolean m_58399_(ItemStack stack) { return BURN_TIMES.getOrDefault(stack.m_41720_(), 0) > 0; }

    public int[] m_7071_(Direction side) {
        return side == Direction.DOWN ? new int[]{2, 1} : side == Direction.UP ? new int[]{0} : new int[]{1};
    }

    public boolean m_7155_(int slot, ItemStack stack, Direction side) { return m_7013_(slot, stack); }

    /**
     * Keeps buckets in the fuel slot from below, which Minecraft lets out.
     */
    public boolean m_7157_(int slot, ItemStack stack, Direction side) { return side != Direction.DOWN || slot != 1; }

    @Override public boolean m_7013_(int slot, ItemStack stack) { return slot != 2 && (slot != 1 || m_58399_(stack)); }
}
