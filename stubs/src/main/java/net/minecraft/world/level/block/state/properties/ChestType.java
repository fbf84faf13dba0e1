// Stand-in for the host, not the real source.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT;

    public ChestType m_61486_() {
        return switch (this) {
            case SINGLE -> SINGLE; case LEFT -> RIGHT; case RIGHT -> LEFT;
        };
    }
}
