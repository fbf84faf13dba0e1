// Stand-in for the host, not the real source.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Bare attack damage; the game adds knockback.
 */
public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public boolean doHurtTarget(Entity target) { return target.m_6469_(m_269291_().mobAttack(this), (float) m_21133_(Attributes.ATTACK_DAMAGE)); }
}
