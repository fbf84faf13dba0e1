// Stand-in for the host, not the real source.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /**
     * Cubes carry no mirror flag here, unlike Minecraft's cube definitions.
     */
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {}
    private final List<Cube> cubes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        cubes.add(new Cube(u, v, x, y, z, w, h, d, def.grow));
        return this;
    }

    public List<Cube> cubes() { return List.copyOf(cubes); }
}
