// Stand-in for the host, not the real source.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Strikes once on its first tick: 5 lightning damage and fire to living entities within 3 blocks. */
public class LightningBolt extends Entity {
    public LightningBolt(EntityType<LightningBolt> type, Level level) { super(type, level); }

    @Override public void tick() {
        super.tick();
        if (f_19797_ == 1 && !level.m_5776_()) {
            for (LivingEntity target : level.m_45976_(LivingEntity.class, m_20191_().m_82400_(3.0D))) {
                target.m_20254_(8);
                target.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        } else if (f_19797_ > 1) {
            m_146870_();
        }
    }
}
