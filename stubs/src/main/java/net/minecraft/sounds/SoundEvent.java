// Stand-in for the host, not the real source.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation m_11660_) {
    @Override public String toString() { return m_11660_.toString(); }
}
