// Stand-in for the host, not the real source.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    protected Projectile(EntityType<? extends Projectile> type, Level level, LivingEntity shooter) {
        this(type, level);
        m_6027_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
    }

    public void m_5602_(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID == null) return null;
        for (Entity e : level.entities()) if (e.m_20148_().equals(ownerUUID)) return cachedOwner = e;
        return null;
    }

    public void shoot(double dx, double dy, double dz, float velocity, float inaccuracy) {
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        motionX = dx / length * velocity + random.nextGaussian() * 0.0075D * inaccuracy;
        motionY = dy / length * velocity + random.nextGaussian() * 0.0075D * inaccuracy;
        motionZ = dz / length * velocity + random.nextGaussian() * 0.0075D * inaccuracy;
    }

    /**
     * The shooter argument is ignored; the game adds the shooter's motion to the shot.
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double rx = Math.toRadians(xRot), ry = Math.toRadians(yRot);
        shoot(-Math.sin(ry) * Math.cos(rx), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(ry) * Math.cos(rx), velocity, inaccuracy);
        setRot(yRot, xRot);
    }

    /**
     * Stores the owner as a string; the game writes a UUID int array.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128359_("Owner", ownerUUID.toString());
    }

    @Override protected void m_7378_(CompoundTag tag) {
        ownerUUID = tag.m_128441_("Owner") ? UUID.fromString(tag.m_128461_("Owner")) : null;
        cachedOwner = null;
    }
}
