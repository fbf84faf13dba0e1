/*
 * Builds a helmet model on the humanoid armor layout with a 1.0 cube deformation. It adds a thin
 * needle cube as a child of the head part and bakes it on a 64x64 texture. A single shared
 * instance is built on the first get() call.
 */
package com.fenvoro.heavycopper.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * 引雷头盔模型：原版人形盔甲布局（外扩 1.0），另在头顶加一根细长的「避雷针」。
 * 实例延迟创建并复用。
 */
public class ChannelingHelmetModel extends HumanoidModel<LivingEntity> {
    private static ChannelingHelmetModel instance;

    public ChannelingHelmetModel(ModelPart root) { super(root); }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F);
        PartDefinition head = mesh.m_171576_().m_171597_("head");

        // 1x9x1 的避雷针，作为头部的子部件，位于头顶中线，向上伸出
        head.m_171599_("needle", CubeListBuilder.m_171558_().m_171514_(32, 32).m_171481_(-0.5F, -11.0F, -0.5F, 1.0F, 9.0F, 1.0F), PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static ChannelingHelmetModel get() {
        // The instance is baked from createLayer() on the first call and reused after that, so
        // edits to createLayer() only affect models baked later.
        if (instance == null) instance = new ChannelingHelmetModel(createLayer().m_171564_());
        return instance;
    }
}
