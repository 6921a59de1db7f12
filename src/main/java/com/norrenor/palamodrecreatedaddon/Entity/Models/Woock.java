/*
 * Client-side model for the woock entity: builds six box parts on a 64x64 texture, poses them each
 * frame from the entity's state and renders them. setupAnim first clears every rotation, then
 * applies head look, opposite-phase leg and arm swing and an idle arm sway. While the entity
 * reports its chest flag, it replaces the arm pose with keyframed angles driven by
 * getChestAnimProgress. The chest samplers map progress in 0..1 through four linear segments to
 * degrees, which are converted to radians. The right arm is exposed so a held item can be
 * positioned against it.
 */
package com.norrenor.palamodrecreatedaddon.Entity.Models;

import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class Woock<T extends WoockEntity> extends EntityModel<T> {
    /**
     * Layer key for the definition built by createBodyLayer; the part names read in the
     * constructor must match those added there.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "woock"), "main");
    private final ModelPart Leg;
    private final ModelPart Leg_right;
    private final ModelPart Body;
    private final ModelPart Arms;
    public final ModelPart Arms_right;
    private final ModelPart Head;

    /**
     * Looks up each part by name in the baked root, so a name missing from createBodyLayer fails
     * here.
     */
    public Woock(ModelPart root) {
        this.Leg = root.getChild("Leg");
        this.Leg_right = root.getChild("Leg_right");
        this.Body = root.getChild("Body");
        this.Arms = root.getChild("Arms");
        this.Arms_right = root.getChild("Arms_right");
        this.Head = root.getChild("Head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Every part pivots at y 24, the ground level in model space, so boxes with negative Y
        // extents rise from the feet; only the body is shifted 3 units in X.
        partdefinition.addOrReplaceChild("Leg", CubeListBuilder.create().texOffs(24, 21).addBox(-5.0F, -4.0F, -1.0F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

        partdefinition.addOrReplaceChild("Leg_right", CubeListBuilder.create().texOffs(24, 28).addBox(0.0F, -4.0F, -1.0F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

        partdefinition.addOrReplaceChild("Body", CubeListBuilder.create().texOffs(24, 35).addBox(-4.0F, -16.0F, 5.0F, 12.0F, 12.0F, -9.0F, new CubeDeformation(0.0F)), PartPose.offset(-3.0F, 24.0F, 0.0F));

        partdefinition.addOrReplaceChild("Arms", CubeListBuilder.create().texOffs(0, 21).addBox(-10.0F, -16.0F, -1.0F, 3.0F, 13.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

        partdefinition.addOrReplaceChild("Arms_right", CubeListBuilder.create().texOffs(12, 21).addBox(5.0F, -16.0F, -1.0F, 3.0F, 13.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

        partdefinition.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -26.0F, -5.0F, 12.0F, 10.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

        // The texOffs values above index into this 64x64 texture space.
        return LayerDefinition.create(meshdefinition, 64, 64);
    }
    public ModelPart getRightArm() {
        // Return the right arm for item models to attach
        return Arms_right;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount,float ageInTicks, float netHeadYaw, float headPitch) {
        // Needed first because the idle sway adds to zRot; without the reset it would build up
        // frame after frame.
        resetPose();

        // Yaw and pitch arrive in degrees and are converted to radians.
        Head.yRot = netHeadYaw * ((float)Math.PI / 180F);
        Head.xRot = headPitch * ((float)Math.PI / 180F);

        // Both legs share one frequency but one is offset by PI, so they swing in opposite phase;
        // a limbSwingAmount of 0 keeps them still.
        Leg.xRot = Mth.cos(limbSwing * 0.6662F) * 1.1F * limbSwingAmount;
        Leg_right.xRot = Mth.cos(limbSwing * 0.6662F + (float)Math.PI) * 1.1F * limbSwingAmount;

        // Arm swing and idle motion
        Arms.xRot = Mth.cos(limbSwing * 0.6662F + (float)Math.PI) * 0.25F * limbSwingAmount;
        Arms_right.xRot = Mth.cos(limbSwing * 0.6662F) * 0.25F * limbSwingAmount;
        // Idle sway from ageInTicks, at most 0.02 radians, mirrored between the two arms.
        Arms.zRot += (Mth.cos(ageInTicks * 0.09F) * 0.02F);
        Arms_right.zRot -= (Mth.cos(ageInTicks * 0.09F) * 0.02F);

        // Opening chest animation (keyframes with lerp)
        if (entity.isOpeningChest()) {
            float partial = ageInTicks - (float)Math.floor(ageInTicks);  // fractional part of ageInTicks as partial tick
            float progress = entity.getChestAnimProgress(partial); // 0..1
            // Clamp progress to 0..1
            progress = Mth.clamp(progress, 0.0F, 1.0F);

            // Example: progress 0.5 falls in the 0.4..0.6 segment with t = 0.5, giving -30 degrees
            // on the left and -37.5 on the right.
            float armLeftDeg = sampleOpenChestLeft(progress);
            float armRightDeg = sampleOpenChestRight(progress);

            // These overwrite the walk swing set above, so walking does not move the arms during
            // the animation.
            Arms.xRot = armLeftDeg * ((float)Math.PI / 180F);
            Arms_right.xRot = armRightDeg * ((float)Math.PI / 180F);

            // Neutralize other axes during the anim
            Arms.yRot = 0.0F;
            Arms_right.yRot = 0.0F;
            // Zeroing zRot also removes the idle sway.
            Arms.zRot = 0.0F;
            Arms_right.zRot = 0.0F;
        }
    }

    // --- Samplers for open_chest keyframes (sampled over 0..1 progress) ---
    // Left arm (Arms) X rotation samples: 0.0 -> -12.5 -> -47.5 -> -65 -> -77.5
    private float sampleOpenChestLeft(float progress) {
        // Keyframes sit at progress 0, 0.4, 0.6, 0.8 and 1; the last branch takes everything above
        // 0.8, and the clamp in lerpDeg holds any progress past 1 at -77.5.
        if (progress <= 0.4f) return lerpDeg(progress / 0.4f, 0.0f, -12.5f);
        if (progress <= 0.6f) return lerpDeg((progress - 0.4f) / 0.2f, -12.5f, -47.5f);
        if (progress <= 0.8f) return lerpDeg((progress - 0.6f) / 0.2f, -47.5f, -65.0f);
        return lerpDeg((progress - 0.8f) / 0.2f, -65.0f, -77.5f);
    }

    // Right arm (Arms_right) X rotation samples: 0.0 -> -25 -> -50 -> -65 -> -82.5
    private float sampleOpenChestRight(float progress) {
        if (progress <= 0.4f) return lerpDeg(progress / 0.4f, 0.0f, -25.0f);
        if (progress <= 0.6f) return lerpDeg((progress - 0.4f) / 0.2f, -25.0f, -50.0f);
        if (progress <= 0.8f) return lerpDeg((progress - 0.6f) / 0.2f, -50.0f, -65.0f);
        return lerpDeg((progress - 0.8f) / 0.2f, -65.0f, -82.5f);
    }

    /**
     * Clamps t to 0..1 before interpolating, so each segment stays between its two keyframes.
     */
    private float lerpDeg(float t, float a, float b) {
        return Mth.lerp(Mth.clamp(t, 0.0f, 1.0f), a, b);
    }

    /**
     * Clears all three axes on all six parts, so no pose carries over from the previous frame or
     * from another entity drawn with this model.
     */
    private void resetPose() {
        Leg.xRot = 0.0F; Leg.yRot = 0.0F; Leg.zRot = 0.0F;
        Leg_right.xRot = 0.0F; Leg_right.yRot = 0.0F; Leg_right.zRot = 0.0F;
        Body.xRot = 0.0F; Body.yRot = 0.0F; Body.zRot = 0.0F;
        Arms.xRot = 0.0F; Arms.yRot = 0.0F; Arms.zRot = 0.0F;
        Arms_right.xRot = 0.0F; Arms_right.yRot = 0.0F; Arms_right.zRot = 0.0F;
        Head.xRot = 0.0F; Head.yRot = 0.0F; Head.zRot = 0.0F;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        // Draws each part with the same light and overlay values, using the rotations set in
        // setupAnim.
        Leg.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        Leg_right.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        Body.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        Arms.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        Arms_right.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        Head.render(poseStack, vertexConsumer, packedLight, packedOverlay);
    }
}
