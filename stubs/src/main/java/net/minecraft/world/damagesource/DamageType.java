// Stand-in for the host, not the real source.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
