// Stand-in for the host, not the real source.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    public PartDefinition(List<CubeListBuilder.Cube> cubes, PartPose pose) { this.cubes = List.copyOf(cubes); this.pose = pose; }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    public PartDefinition m_171597_(String name) { return children.get(name); }

    /**
     * Baking takes no texture size here, unlike Minecraft's bake(texWidth, texHeight), so cubes
     * keep raw texture offsets.
     */
    public ModelPart bake() {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake()));
        return new ModelPart(cubes, pose, baked);
    }
}
