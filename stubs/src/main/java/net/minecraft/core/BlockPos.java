// Stand-in for the host, not the real source.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_121945_(Direction d) { return new BlockPos(x + d.dx, y + d.dy, z + d.dz); }

    public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }

    public BlockPos m_7494_() { return m_121945_(Direction.UP); }
}
