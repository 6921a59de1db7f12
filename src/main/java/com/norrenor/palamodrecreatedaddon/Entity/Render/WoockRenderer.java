/*
 * Renders the Woock mob with its baked model, a single fixed texture and a 0.5 shadow radius. A
 * layer also draws the entity's display stack in the model's right arm. The layer reads the arm's
 * current pose on each frame, so the item moves with the animation.
 */
package com.norrenor.palamodrecreatedaddon.Entity.Render;

import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;
import com.norrenor.palamodrecreatedaddon.Entity.Models.Woock;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class WoockRenderer extends MobRenderer<WoockEntity, Woock<WoockEntity>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "textures/entities/woock.png");

    public WoockRenderer(EntityRendererProvider.Context context) {
        super(context, new Woock<>(context.bakeLayer(Woock.LAYER_LOCATION)), 0.5f);
        addLayer(new HeldItemLayer(this, context));
    }

    @Override
    public ResourceLocation getTextureLocation(WoockEntity entity) {
        return TEXTURE;
    }

    /**
     * This render layer places the stack returned by getDisplayStack in the right arm's coordinate
     * space. It keeps the renderer context only to reach the item renderer.
     */
    private static class HeldItemLayer extends RenderLayer<WoockEntity, Woock<WoockEntity>> {
        private final EntityRendererProvider.Context context;

        public HeldItemLayer(RenderLayerParent<WoockEntity, Woock<WoockEntity>> parent, EntityRendererProvider.Context context) {
            super(parent);
            this.context = context;
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, WoockEntity entity,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            ItemStack stack = entity.getDisplayStack();
            // When the entity shows no item, nothing is drawn and the pose stack is left
            // untouched.
            if (stack.isEmpty()) {
                return;
            }

            poseStack.pushPose();
            // The arm transform must come first so that the offset and scale below apply in the
            // arm's space rather than the body's.
            this.getParentModel().Arms_right.translateAndRotate(poseStack);
            poseStack.translate(0.05, 0.7, 0.0);
            poseStack.scale(0.8f, 0.8f, 0.8f);
            // The stack is drawn with the third-person right-hand display transform, and the
            // entity id is passed as the seed.
            this.context.getItemRenderer().renderStatic(
                    stack,
                    ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    packedLight,
                    OverlayTexture.NO_OVERLAY,
                    poseStack,
                    buffer,
                    entity.level(),
                    entity.getId()
            );
            // Popping restores the stack so that later layers are not drawn in the arm's space.
            poseStack.popPose();
        }
    }
}
