/*
 * Holds a debug switch and builds the damage source for blood draining from the level's damage
 * type registry.
 */
package com.fenvoro.heavycopper;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public final class BloodForgeSupport {
    private BloodForgeSupport() {
    }

    /**
     * 日志开关：-Dheavycopper.debugRepair=true 时，把饮血命中/施加的判定轨迹打印出来。
     * 默认关闭。
     */
    public static final boolean DEBUG_REPAIR = Boolean.getBoolean("heavycopper.debugRepair");

    /** 汲血伤害类型的 ID。 */
    public static final ResourceLocation BLOOD_DRAINED_ID = new ResourceLocation(HeavyCopper.MOD_ID, "blood_drained");

    public static DamageSource bloodDrainSource(Level level) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        // Throws if the loaded data has no damage type under this id, rather than returning a
        // source with a missing type.
        Holder<DamageType> type = registry.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, BLOOD_DRAINED_ID));
        return new DamageSource(type);
    }
}
