// Stand-in for the host, not the real source.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation m_54846_(Direction d) {
        boolean flips = this == LEFT_RIGHT && d.dz != 0 || this == FRONT_BACK && d.dx != 0;
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
