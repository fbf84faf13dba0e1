/*
 * Runs the repair screen for the anvil blocks on top of the standard anvil menu, replacing only
 * the block check and the take-result step. Taking a result charges the cost and consumes the
 * inputs, then rolls against a capped chance to wear the anvil by one stage or remove it.
 */
package com.fenvoro.heavycopper;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

/**
 * 重铜铁砧的修补界面：基于原版 {@link AnvilMenu}，损坏几率上限为 {@link #DAMAGE_CHANCE}，
 * 损坏时按重铜铁砧的阶段推进。
 */
public class HeavyCopperAnvilMenu extends AnvilMenu {

    /** 重铜铁砧的损坏几率上限。 */
    public static final float DAMAGE_CHANCE = 0.04F;

    public HeavyCopperAnvilMenu(final int containerId, final Inventory inventory,
                                final ContainerLevelAccess access) {
        super(containerId, inventory, access);
    }

    /** 方块判定：只认重铜铁砧。 */
    @Override
    protected boolean m_8039_(final BlockState state) {
        return HeavyCopperAnvilBlock.isHeavyCopperAnvil(state);
    }

    /**
     * 取出结果：扣经验、消耗输入，并按几率把重铜铁砧损坏一阶。
     */
    @Override
    protected void m_142365_(final Player player, final ItemStack result) {
        if (!player.m_150110_().f_35937_) {
            player.m_6749_(-this.m_39028_());
        }

        // The Forge hook sees the input stacks, so it must run before slots 0 and 1 are cleared;
        // Math.min keeps any chance returned by listeners at or below DAMAGE_CHANCE.
        final float breakChance = Math.min(
                ForgeHooks.onAnvilRepair(player, result, this.f_39769_.m_8020_(0), this.f_39769_.m_8020_(1)),
                DAMAGE_CHANCE);
        this.f_39769_.m_6836_(0, ItemStack.f_41583_);
        if (this.f_39000_ > 0) {
            final ItemStack material = this.f_39769_.m_8020_(1);
            // Material shrinks by f_39000_ only when more than that remains; for example, 5 items
            // with a cost of 3 leave 2, while a cost of 5 or an empty slot clears the slot.
            if (!material.m_41619_() && material.m_41613_() > this.f_39000_) {
                material.m_41774_(this.f_39000_);
                this.f_39769_.m_6836_(1, material);
            } else {
                this.f_39769_.m_6836_(1, ItemStack.f_41583_);
            }
        } else {
            this.f_39769_.m_6836_(1, ItemStack.f_41583_);
        }

        this.setMaximumCost(0);
        this.f_39770_.m_39292_((level, pos) -> {
            final BlockState blockState = level.m_8055_(pos);
            // Players with the f_35937_ flag never wear the anvil. On a damaged-stage anvil
            // damaged() returns null, so the block is removed with event 1029. Otherwise the worn
            // state is set with flag 2 and event 1030, the same event used when nothing breaks.
            if (!player.m_150110_().f_35937_
                    && HeavyCopperAnvilBlock.isHeavyCopperAnvil(blockState)
                    && player.m_217043_().m_188501_() < breakChance) {
                final BlockState damaged = HeavyCopperAnvilBlock.damaged(blockState);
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
