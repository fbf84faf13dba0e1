// Stand-in for the host, not the real source.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:crit");

    private ParticleTypes() {
    }
}
