// Stand-in for the host, not the real source.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
