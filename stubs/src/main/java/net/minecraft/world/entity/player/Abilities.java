// Stand-in for the host, not the real source.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35937_;
}
