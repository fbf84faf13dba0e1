// Stand-in for the host, not the real source.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Holds only the seven parts; Minecraft's HumanoidModel also poses them each frame in setupAnim.
 */
public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        head = root.m_171324_("head"); hat = root.m_171324_("hat"); body = root.m_171324_("body");
        rightArm = root.m_171324_("right_arm"); leftArm = root.m_171324_("left_arm");
        rightLeg = root.m_171324_("right_leg"); leftLeg = root.m_171324_("left_leg");
    }

    public static MeshDefinition m_170681_(CubeDeformation def, float y) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", box(0, 0, -4, -8, -4, 8, 8, 8, def), PartPose.m_171419_(0, y, 0));
        root.m_171599_("hat", box(32, 0, -4, -8, -4, 8, 8, 8, new CubeDeformation(def.grow + 0.5F)), PartPose.m_171419_(0, y, 0));
        root.m_171599_("body", box(16, 16, -4, 0, -2, 8, 12, 4, def), PartPose.m_171419_(0, y, 0));
        root.m_171599_("right_arm", box(40, 16, -3, -2, -2, 4, 12, 4, def), PartPose.m_171419_(-5, 2 + y, 0));
        // The left arm and leg are not mirrored here, unlike in Minecraft's createMesh.
        root.m_171599_("left_arm", box(40, 16, -1, -2, -2, 4, 12, 4, def), PartPose.m_171419_(5, 2 + y, 0));
        root.m_171599_("right_leg", box(0, 16, -2, 0, -2, 4, 12, 4, def), PartPose.m_171419_(-1.9F, 12 + y, 0));
        root.m_171599_("left_leg", box(0, 16, -2, 0, -2, 4, 12, 4, def), PartPose.m_171419_(1.9F, 12 + y, 0));
        return mesh;
    }

    private static CubeListBuilder box(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        return CubeListBuilder.m_171558_().m_171514_(u, v).m_171488_(x, y, z, w, h, d, def);
    }
}
