// Stand-in for the host, not the real source.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
