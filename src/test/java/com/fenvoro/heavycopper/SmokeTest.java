package com.fenvoro.heavycopper;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void anvilUpgrade() {
        TestGame t = new TestGame();
        BlockPos pos = new BlockPos(0, 63, 2);
        t.game.overworld.m_7731_(pos, HeavyCopperItems.HEAVY_COPPER_ANVIL.get().m_49966_(), 3);
        t.player.f_36078_ = 10;
        t.player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
        assertInstanceOf(HeavyCopperAnvilMenu.class, t.player.f_36096_);
        AnvilMenu menu = (AnvilMenu) t.player.f_36096_;
        menu.m_38853_(0).m_5852_(new ItemStack(Items.IRON_SWORD));
        menu.m_38853_(1).m_5852_(new ItemStack(HeavyCopperItems.HEAVY_COPPER_INGOT.get(), 4));
        ItemStack out = menu.m_38853_(2).m_7993_();
        assertTrue(HeavyCopperUpgrade.isUpgraded(out));
        assertEquals(3, menu.m_39028_());
        menu.clicked(2, t.player);
        assertEquals(7, t.player.f_36078_);
        assertEquals(1, menu.m_38853_(1).m_7993_().m_41613_());
        t.game.tick(5);
    }
}
