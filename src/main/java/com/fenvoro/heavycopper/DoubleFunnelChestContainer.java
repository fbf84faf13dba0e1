/*
 * Presents two FunnelChestBlockEntity halves as one 54-slot Container by routing each global slot
 * to one half and a local index. Change, open, close and clear calls are fanned out to both
 * halves, and the pair counts as usable only when both halves agree.
 */
package com.fenvoro.heavycopper;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 双联漏斗箱的合并容器：把两个 {@link FunnelChestBlockEntity} 半箱拼成一个 54 格
 * 库存，供 6 行的箱子菜单使用。
 *
 * <p>槽位映射：0..26 → first，27..53 → second。
 * first/second 由调用方按方块状态 TYPE=LEFT/RIGHT 传入。
 */
public class DoubleFunnelChestContainer implements Container {
    /**
     * The boundary between the halves: global slots 0 to 26 go to first unchanged, and later slots
     * go to second minus 27; for example, global 30 is second's slot 3.
     */
    public static final int HALF_SIZE = 27;

    private final FunnelChestBlockEntity first;
    private final FunnelChestBlockEntity second;

    public DoubleFunnelChestContainer(FunnelChestBlockEntity first, FunnelChestBlockEntity second) {
        this.first = first;
        this.second = second;
    }

    /** 全局槽位 0..53 所属的半箱（first/second）。 */
    private FunnelChestBlockEntity part(int slot) {
        return slot < HALF_SIZE ? first : second;
    }

    private int localSlot(int slot) {
        return slot < HALF_SIZE ? slot : slot - HALF_SIZE;
    }

    @Override
    public int m_6643_() {
        return HALF_SIZE * 2;
    }

    @Override
    public boolean m_7983_() {
        return first.m_7983_() && second.m_7983_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return part(slot).m_8020_(localSlot(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        // Both halves are marked changed only when result.m_41619_() is false.
        ItemStack result = part(slot).m_7407_(localSlot(slot), amount);
        if (!result.m_41619_()) {
            m_6596_();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Unlike m_7407_ and m_6836_, this path calls no m_6596_ on the combined container.
        return part(slot).m_8016_(localSlot(slot));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // m_6596_ here marks both halves, even though only one half received the stack.
        part(slot).m_6836_(localSlot(slot), stack);
        m_6596_();
    }

    @Override
    public void m_6596_() {
        // 两半各自标记为已修改。
        first.m_6596_();
        second.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // 两半都能给该玩家用才算有效。
        return first.m_6542_(player) && second.m_6542_(player);
    }

    @Override
    public void m_6211_() {
        first.m_6211_();
        second.m_6211_();
    }

    @Override
    public int m_6893_() {
        // Fixed at 64 for the combined view rather than read from either half.
        return 64;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // 交给所属半箱判定。
        return part(slot).m_7013_(localSlot(slot), stack);
    }

    @Override
    public void m_5856_(Player player) {
        // 两半都记为被打开。
        first.m_5856_(player);
        second.m_5856_(player);
    }

    @Override
    public void m_5785_(Player player) {
        first.m_5785_(player);
        second.m_5785_(player);
    }
}
