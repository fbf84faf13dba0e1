// Stand-in for the host, not the real source.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    /**
     * Tests the item class rather than the arrows tag the game uses.
     */
    public static final Predicate<ItemStack> ARROW_ONLY = s -> s.m_41720_() instanceof ArrowItem;

    protected ProjectileWeaponItem(Properties properties) { super(properties); }

    public Predicate<ItemStack> getSupportedHeldProjectiles() { return getAllSupportedProjectiles(); }

    public abstract Predicate<ItemStack> getAllSupportedProjectiles();
}
