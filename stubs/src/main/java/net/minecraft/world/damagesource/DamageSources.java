// Stand-in for the host, not the real source.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) { types = registries.m_175515_(Registries.f_268580_); }

    private DamageSource source(String id, Entity direct, Entity causing) {
        return new DamageSource(types.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))), direct, causing);
    }

    /**
     * This stub builds a new source on each call, while the game returns one it built in its
     * constructor.
     */
    public DamageSource m_269548_() { return source("lightning_bolt", null, null); }

    public DamageSource generic() { return source("generic", null, null); }

    public DamageSource mobAttack(LivingEntity mob) { return source("mob_attack", mob, mob); }

    public DamageSource playerAttack(Player player) { return source("player_attack", player, player); }

    public DamageSource arrow(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }
}
