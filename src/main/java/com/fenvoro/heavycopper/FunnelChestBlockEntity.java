/*
 * Implements a 27-slot chest block entity that, on server ticks, pushes items down into the block
 * entity beneath it. serverTick counts a cooldown down and then calls pushOneStack. pushOneStack
 * walks the slots round-robin from a saved cursor, covering both halves when FunnelChestBlock
 * reports a partner, and moves as much of the first movable stack as the block below accepts.
 * destinationFor picks which item-handler side to use, steering furnaces by fuel and smelting
 * checks. Contents, cooldown and cursor are written to and read from NBT, so the timing and
 * rotation survive reloads. Sides may insert but never extract.
 */
package com.fenvoro.heavycopper;

import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class FunnelChestBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {

    public static final int SLOT_COUNT = 27;

    /**
     * Ticks spent waiting between push attempts; serverTick resets the cooldown to this after each
     * attempt, so an attempt happens once every 9 ticks.
     */
    public static final int PUSH_INTERVAL = 8;

    /**
     * Every side sees the same slot list 0 to 26, so insertion from any face may reach any slot.
     */
    private static final int[] SLOTS = IntStream.range(0, SLOT_COUNT).toArray();

    private static final String TAG_PUSH_COOLDOWN = "PushCooldown";
    private static final String TAG_NEXT_SLOT = "NextSlot";

    private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);

    /**
     * Ticks left before the next push attempt; serverTick counts it down to 0.
     */
    private int cooldown;

    /**
     * Round-robin cursor: the slot index where the next push scan starts. It can index the
     * combined double-chest slot space, so it may exceed 26.
     */
    private int nextSlot;

    public FunnelChestBlockEntity(BlockPos pos, BlockState state) {
        super(HeavyCopperItems.FUNNEL_CHEST_BE.get(), pos, state);
    }

    @Override
    public int m_6643_() {
        return SLOT_COUNT;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        // ContainerHelper splits off up to amount items from the slot; the chest is marked changed
        // only when something actually came out.
        ItemStack removed = ContainerHelper.m_18969_(items, slot, amount);
        if (!removed.m_41619_()) {
            m_6596_();
        }
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // The stack object is stored before it is clamped, so shrinking it afterwards also trims
        // the stored entry; a stack over the limit from m_6893_ is cut down to that limit.
        items.set(slot, stack);
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    public int[] m_7071_(Direction side) {
        return SLOTS;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, @Nullable Direction side) {
        return m_7013_(slot, stack);
    }

    /**
     * Refuses extraction through every side, so automation can fill the chest but not drain it;
     * items leave only through its own downward push.
     */
    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction side) {
        return false;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("block.heavy_copper.funnel_chest");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory playerInventory) {
        // Opens the vanilla chest screen with 3 rows of 9, matching the 27 slots.
        return new ChestMenu(MenuType.f_39959_, id, playerInventory, this, 3);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh empty list is built before loading because ContainerHelper only fills slots
        // present in the tag; without it, slots absent from the save would keep their previous
        // stacks.
        this.items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, this.items);
        // Missing keys read as 0, so a save without them starts with no cooldown and the cursor at
        // slot 0.
        this.cooldown = tag.m_128451_(TAG_PUSH_COOLDOWN);
        this.nextSlot = tag.m_128451_(TAG_NEXT_SLOT);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, this.items);
        tag.m_128405_(TAG_PUSH_COOLDOWN, this.cooldown);
        tag.m_128405_(TAG_NEXT_SLOT, this.nextSlot);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FunnelChestBlockEntity chest) {
        // Trace: after an attempt the cooldown is 8; the next 8 ticks decrement it to 0 and return
        // early, and the ninth tick attempts again.
        if (chest.cooldown > 0) {
            chest.cooldown--;
            return;
        }
        // The cooldown resets whether or not anything moved, so a blocked destination is retried
        // on the same schedule.
        chest.cooldown = PUSH_INTERVAL;
        chest.pushOneStack(level, pos);
    }

    private boolean pushOneStack(Level level, BlockPos pos) {
        BlockEntity below = level.m_7702_(pos.m_7495_());
        if (below == null) {
            return false;
        }

        BlockState state = level.m_8055_(pos);
        FunnelChestBlockEntity partner = FunnelChestBlock.getPartner(level, pos, state);
        // With a partner, both halves are viewed as one container, so slot numbers span both
        // chests and a stack in either half can be pushed into the block below this one.
        Container inventory = partner == null ? this : new DoubleFunnelChestContainer(this, partner);

        int size = inventory.m_6643_();
        for (int attempt = 0; attempt < size; attempt++) {
            // floorMod wraps the cursor into range: if nextSlot is 30 from an earlier double-chest
            // scan and the chest is now single with size 27, the scan starts at slot 3.
            int slot = Math.floorMod(nextSlot + attempt, size);
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }

            IItemHandler destination = destinationFor(level, below, stack);
            if (destination == null) {
                continue;
            }

            int originalCount = stack.m_41613_();
            // A copy is inserted so the source stack stays untouched until the moved amount is
            // known; passing false commits the insert.
            ItemStack remainder = ItemHandlerHelper.insertItem(destination, stack.m_41777_(), false);
            // Example: 64 items offered, the destination keeps 10, the remainder holds 54, so
            // moved is 10 and the slot is rewritten with 54.
            int moved = originalCount - remainder.m_41613_();
            if (moved > 0) {
                ItemStack left = stack.m_41777_();
                left.m_41774_(moved);
                // A fully moved stack is replaced with the empty stack constant rather than a
                // zero-count copy.
                inventory.m_6836_(slot, left.m_41619_() ? ItemStack.f_41583_ : left);
                // The cursor moves just past the slot that fed the destination, so the next
                // attempt starts at a different stack and slots take turns.
                this.nextSlot = (slot + 1) % size;
                inventory.m_6596_();
                // Only one stack moves per attempt; stacks the destination rejects are skipped
                // without moving the cursor.
                return true;
            }
        }
        return false;
    }

    /**
     * 选择推送目标的物品处理器：
     * - 熔炉类方块：纯燃料（不可熔炼）先试 DOWN 侧，其余先试 UP 侧，不接收时再试另一侧；
     * - 其他方块：先试无方向能力，再试 UP 侧。
     */
    @Nullable
    private static IItemHandler destinationFor(Level level, BlockEntity below, ItemStack stack) {
        if (below instanceof AbstractFurnaceBlockEntity) {
            boolean fuel = AbstractFurnaceBlockEntity.m_58399_(stack);
            boolean smeltable = hasSmeltingRecipe(level, stack);
            // Example: coal is fuel with no smelting recipe, so DOWN is tried first; raw iron goes
            // UP; a log is both fuel and smeltable, so it counts as input and goes UP.
            Direction primary = fuel && !smeltable ? Direction.DOWN : Direction.UP;

            IItemHandler handler = below.getCapability(ForgeCapabilities.ITEM_HANDLER, primary).orElse(null);
            if (handler != null && accepts(handler, stack)) {
                return handler;
            }
            Direction secondary = primary == Direction.UP ? Direction.DOWN : Direction.UP;
            handler = below.getCapability(ForgeCapabilities.ITEM_HANDLER, secondary).orElse(null);
            if (handler != null && accepts(handler, stack)) {
                return handler;
            }
            return null;
        }

        // Non-furnace targets are first asked for their direction-less handler, then for the UP
        // face, the face this chest rests on.
        IItemHandler unsided = below.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null);
        if (unsided != null && accepts(unsided, stack)) {
            return unsided;
        }
        IItemHandler up = below.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
        if (up != null && accepts(up, stack)) {
            return up;
        }
        return null;
    }

    /** 是否存在以该物品为输入的熔炼配方。 */
    private static boolean hasSmeltingRecipe(Level level, ItemStack stack) {
        // The recipe lookup takes a Container, so the stack is placed in a one-slot
        // SimpleContainer; only the smelting recipe type is checked.
        SimpleContainer input = new SimpleContainer(1);
        input.m_6836_(0, stack);
        return level.m_7465_().m_44015_(RecipeType.f_44108_, input, level).isPresent();
    }

    /** 试探性插入：推完不会减少传入堆栈，对拒收物品只会得到原堆栈完整返还。 */
    private static boolean accepts(IItemHandler handler, ItemStack stack) {
        // Any shrinkage counts, so a handler that would take even one item is accepted.
        return ItemHandlerHelper.insertItem(handler, stack.m_41777_(), true).m_41613_() < stack.m_41613_();
    }

}
