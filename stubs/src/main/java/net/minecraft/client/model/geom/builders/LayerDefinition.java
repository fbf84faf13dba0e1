// Stand-in for the host, not the real source.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    public final MeshDefinition mesh;
    public final int texWidth, texHeight;

    private LayerDefinition(MeshDefinition mesh, int w, int h) { this.mesh = mesh; texWidth = w; texHeight = h; }

    public static LayerDefinition m_171565_(MeshDefinition mesh, int w, int h) { return new LayerDefinition(mesh, w, h); }

    /**
     * Texture size is ignored when baking here.
     */
    public ModelPart m_171564_() { return mesh.m_171576_().bake(); }
}
