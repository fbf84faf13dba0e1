// Stand-in for the host, not the real source.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Flies straight and bursts after its lifetime (the burst is not rebuilt). */
public class FireworkRocketEntity extends Projectile {
    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }

    public FireworkRocketEntity(Level level, LivingEntity shooter) { super(EntityType.FIREWORK_ROCKET, level, shooter); }

    @Override public void tick() {
        super.tick();
        m_6027_(x + motionX, y + motionY, z + motionZ);
        if (f_19797_ > 30) m_146870_();
    }
}
