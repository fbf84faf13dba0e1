// Stand-in for the host, not the real source.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Flies with gravity; hits the first living entity on its path (not its owner), or sticks in a block. */
public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    private int knockback;
    private boolean crit;
    private boolean shotFromCrossbow;
    private SoundEvent soundEvent = SoundEvents.f_11685_;
    public boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, LivingEntity shooter) {
        super(type, level, shooter);
        if (shooter instanceof net.minecraft.world.entity.player.Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { baseDamage = damage; }

    public double m_36789_() { return baseDamage; }

    /**
     * Knockback is stored but never applied here, unlike the game.
     */
    public void m_36735_(int knockback) { this.knockback = knockback; }

    public int m_150123_() { return knockback; }

    public void m_36740_(SoundEvent sound) { soundEvent = sound; }

    public void m_36762_(boolean crit) { this.crit = crit; }

    public boolean m_36792_() { return crit; }

    public void m_36793_(boolean fromCrossbow) { shotFromCrossbow = fromCrossbow; }

    public boolean m_36795_() { return shotFromCrossbow; }

    @Override public void tick() {
        super.tick();
        if (inGround || level.m_5776_()) return;
        double speed = Math.sqrt(motionX * motionX + motionY * motionY + motionZ * motionZ);
        int steps = Math.max(1, (int) Math.ceil(speed / 0.25D));
        Entity owner = m_19749_();
        for (int i = 1; i <= steps && !m_213877_(); i++) {
            double px = x + motionX * i / steps, py = y + motionY * i / steps, pz = z + motionZ * i / steps;
            for (LivingEntity target : level.m_45976_(LivingEntity.class, new AABB(px, py, pz, px, py, pz).m_82400_(0.3D))) {
                if (target == owner && f_19797_ < 5) continue;
                onHitEntity(target, speed);
                return;
            }
            if (!level.m_8055_(BlockPos.containing(px, py, pz)).m_60795_()) {
                m_6027_(px, py, pz);
                inGround = true;
                level.m_6263_(null, px, py, pz, soundEvent, net.minecraft.sounds.SoundSource.NEUTRAL, 1.0F, 1.0F);
                return;
            }
        }
        m_6027_(x + motionX, y + motionY, z + motionZ);
        motionX *= 0.99D;
        motionY = motionY * 0.99D - 0.05D;
        motionZ *= 0.99D;
    }

    protected void onHitEntity(LivingEntity target, double speed) {
        int damage = (int) Math.ceil(Math.min(speed * baseDamage, Integer.MAX_VALUE));
        if (crit) damage = (int) Math.min((long) random.m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = m_19749_();
        if (m_20094_() > 0) target.m_20254_(5);
        // A failed hit still discards the arrow here; the game bounces it back and drops or
        // discards it only once it has nearly stopped.
        if (target.m_6469_(m_269291_().arrow(this, owner == null ? this : owner), damage)) {
            level.m_6263_(null, x, y, z, soundEvent, net.minecraft.sounds.SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
        m_146870_();
    }

    /**
     * inGround is not saved here, unlike the game, so a reloaded arrow counts as not stuck.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("pickup", (byte) f_36705_.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.m_128379_("crit", crit);
        tag.m_128379_("ShotFromCrossbow", shotFromCrossbow);
        tag.m_128405_("Knockback", knockback);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36705_ = Pickup.values()[tag.getByte("pickup")];
        baseDamage = tag.getDouble("damage");
        crit = tag.m_128471_("crit");
        shotFromCrossbow = tag.m_128471_("ShotFromCrossbow");
        knockback = tag.m_128451_("Knockback");
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
