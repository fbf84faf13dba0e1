// Stand-in for the host, not the real source.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType<T extends Entity> {
    /**
     * This stub declares only these seven entity types, while the game's class declares every
     * vanilla entity type as a field.
     */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket", FireworkRocketEntity::new, 0.25F, 0.25F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F, 0.9F);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    private final Factory<T> factory;
    private final float width;
    private final float height;

    private EntityType(Factory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, Factory<T> factory, float width, float height) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), new EntityType<>(factory, width, height));
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float m_20678_() { return width; }

    public float m_20679_() { return height; }

    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }

    @FunctionalInterface
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
