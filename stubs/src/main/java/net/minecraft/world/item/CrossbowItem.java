// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/** Use on a charged crossbow fires what it holds; otherwise it is drawn, and released after 25 ticks it loads. */
public class CrossbowItem extends ProjectileWeaponItem {
    /**
     * The game shortens this by 5 ticks per Quick Charge level; here it stays 25 whatever the
     * enchantments.
     */
    public static final int CHARGE_DURATION = 25;

    public CrossbowItem(Properties properties) { super(properties); }

    public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    @Override public Predicate<ItemStack> getSupportedHeldProjectiles() { return ARROW_ONLY.or(s -> s.m_150930_(Items.f_42688_)); }

    public static boolean m_40932_(ItemStack stack) { return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged"); }

    public static void m_40884_(ItemStack stack, boolean charged) { stack.m_41784_().m_128379_("Charged", charged); }

    public static boolean m_40871_(ItemStack stack, Item item) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        ListTag list = tag.m_128437_("ChargedProjectiles", 10);
        for (int i = 0; i < list.size(); i++) if (ItemStack.m_41712_(list.m_128728_(i)).m_150930_(item)) return true;
        return false;
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            if (!level.m_5776_()) shootAll(level, player, hand, stack);
            stack.m_41784_().m_128365_("ChargedProjectiles", new ListTag());
            m_40884_(stack, false);
            return InteractionResultHolder.m_19096_(stack);
        }
        if (player.m_6298_(stack).m_41619_()) return InteractionResultHolder.m_19100_(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override public int m_8105_(ItemStack stack) { return CHARGE_DURATION + 3; }

    @Override public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (m_8105_(stack) - timeLeft >= CHARGE_DURATION && !m_40932_(stack) && entity instanceof Player player) {
            ItemStack ammo = player.m_6298_(stack);
            if (ammo.m_41619_()) return;
            ListTag list = new ListTag();
            int count = EnchantmentHelper.m_44843_(Enchantments.f_44959_, stack) > 0 ? 3 : 1;
            for (int i = 0; i < count; i++) list.add(ammo.m_255036_(1).m_41739_(new CompoundTag()));
            if (!player.m_150110_().f_35937_) ammo.m_41774_(1);
            stack.m_41784_().m_128365_("ChargedProjectiles", list);
            m_40884_(stack, true);
            // Pitch is fixed at 1.0 here; the game's loading-end sound gets a random pitch.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.CROSSBOW_LOADING_END, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    private static void shootAll(Level level, Player player, InteractionHand hand, ItemStack crossbow) {
        ListTag list = crossbow.m_41784_().m_128437_("ChargedProjectiles", 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack ammo = ItemStack.m_41712_(list.m_128728_(i));
            float angle = i == 0 ? 0.0F : (i == 1 ? -10.0F : 10.0F);
            boolean firework = ammo.m_150930_(Items.f_42688_);
            Projectile projectile;
            if (firework) {
                // The rocket is built without the ammo stack, so its firework data is lost, unlike
                // the game, which passes the stack in.
                projectile = new FireworkRocketEntity(level, player);
            } else {
                ArrowItem arrowItem = ammo.m_41720_() instanceof ArrowItem a ? a : (ArrowItem) Items.f_42412_;
                AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
                // No Piercing level is set here, though the game copies the crossbow's Piercing
                // enchantment onto each arrow.
                arrow.m_36762_(true);
                arrow.m_36740_(SoundEvents.f_11840_);
                arrow.m_36793_(true);
                if (player.m_150110_().f_35937_ || i > 0) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                projectile = arrow;
            }
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_() + angle, 0.0F, firework ? 1.6F : 3.15F, 1.0F);
            crossbow.m_41622_(firework ? 3 : 1, player, p -> p.m_21190_(hand));
            level.m_7967_(projectile);
            // Every shot plays at pitch 1.0 here; the game keeps 1.0 for the first and gives the
            // side shots a random pitch.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
