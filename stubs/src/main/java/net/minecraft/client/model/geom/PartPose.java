// Stand-in for the host, not the real source.
package net.minecraft.client.model.geom;

public final class PartPose {
    public static final PartPose f_171404_ = new PartPose(0, 0, 0);
    public final float x, y, z, xRot, yRot, zRot;

    /**
     * Rotations are always zero in this stub.
     */
    private PartPose(float x, float y, float z) { this.x = x; this.y = y; this.z = z; xRot = yRot = zRot = 0; }

    public static PartPose m_171419_(float x, float y, float z) { return new PartPose(x, y, z); }
}
