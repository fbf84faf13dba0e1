// Stand-in for the host, not the real source.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.client.model.geom.builders.CubeListBuilder;

public final class ModelPart {
    private final List<CubeListBuilder.Cube> cubes;
    /**
     * The pose is fixed here, while Minecraft's ModelPart has mutable position and rotation
     * fields.
     */
    public final PartPose pose;
    private final Map<String, ModelPart> children;

    public ModelPart(List<CubeListBuilder.Cube> cubes, PartPose pose, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes); this.pose = pose; this.children = new LinkedHashMap<>(children);
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public List<CubeListBuilder.Cube> cubes() { return cubes; }
}
