// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

/** The vanilla bow: use starts drawing it; the release is the subclass's (the stand-in's own bow shoots nothing). */
public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) { super(properties); }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_ && player.m_6298_(stack).m_41619_()) return InteractionResultHolder.m_19100_(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override public int m_8105_(ItemStack stack) { return 72000; }

    @Override public int m_6615_() { return 1; }

    public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }
}
