/*
 * Draws the mod's client-side visuals and prepares client rendering. On setup it fixes the spike
 * block's render layer and registers the grappling hook item properties. Each client tick advances
 * weapon trails, and after every GUI layer the eye tracker overlay is drawn. Once per frame, after
 * translucent blocks, it draws weapon trails and then, if any preview is active, outlines for
 * builder wand positions, the chalk selection box and the magic chalk structure. All outlines
 * share one line buffer that is fetched once, filled, and flushed before the pose and line width
 * are restored.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPlacementService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPreviewCache;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkClientPreviewCache;
import com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.BuilderWandItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.Render.EyeTrackerOverlayScreen;
import com.norrenor.palamodrecreatedaddon.Common.Items.GrapplingHookItemProperties;
import com.norrenor.palamodrecreatedaddon.Entity.Models.Woock;
import com.norrenor.palamodrecreatedaddon.Entity.Render.GrapplingHookRenderer;
import com.norrenor.palamodrecreatedaddon.Entity.Render.WoockRenderer;
import com.norrenor.palamodrecreatedaddon.Utils.WeaponTrailRenderer;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Client-only handlers: render layers, renderers, the eye tracker overlay and the builder wand
 * preview outlines. The annotation puts the game-bus handlers on the game bus; the client entry
 * point adds the setup and renderer handlers to the mod bus.
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class ClientModEvents {
    // Theme colors (cyan/turquoise scheme)
    private static final float RED = 0.0f;
    private static final float GREEN = 1.0f;
    private static final float BLUE = 1.0f;
    private static final float ALPHA = 0.5f;
    /**
     * Set before the preview lines are drawn and put back to 1.0 afterwards, so later line
     * rendering keeps the default width.
     */
    private static final float LINE_WIDTH = 2.0f;

    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup runs in parallel, so enqueueWork defers this body to the main thread once
        // the parallel step is done.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(
                    ModBlock.SPIKE_BLOCK.get(),
                    RenderType.solid()
            );
            event.enqueueWork(GrapplingHookItemProperties::register);
        });
    }

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GRAPPLING_HOOK.get(), GrapplingHookRenderer::new);
        event.registerEntityRenderer(ModEntities.WOOCK.get(), WoockRenderer::new);
    }

    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(Woock.LAYER_LOCATION, Woock::createBodyLayer);
    }

    /**
     * Post fires once after each client tick, so trail state advances at tick rate, not frame
     * rate.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        WeaponTrailRenderer.tick();
    }

    // Reusable RenderType
    private static final RenderType PREVIEW_RENDER_TYPE = RenderType.lines();

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // When there is no player or level, such as between worlds, the overlay is skipped.
        if (mc.player == null || mc.level == null) return;

        EyeTrackerOverlayScreen.render(event.getGuiGraphics(), event.getPartialTick());
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each stage of every frame, so keeping one stage draws trails
        // and outlines exactly once per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        PoseStack poseStack = event.getPoseStack();
        if (poseStack == null) return;
        // Trails are drawn before the preview check below, so they still show when no preview is
        // active.
        WeaponTrailRenderer.render(poseStack, event.getCamera());

        // The previews are read every frame; when none is shown, nothing is drawn and no buffer
        // is opened.
        if (BuilderWandItem.PREVIEW_POSITIONS.isEmpty() && !ChalkPreviewCache.isVisible()
                && !MagicalChalkClientPreviewCache.isVisible()) return;

        renderBlockPreviews(poseStack, mc);
    }

    private static void renderBlockPreviews(PoseStack poseStack, Minecraft mc) {
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();

        poseStack.pushPose();
        // Shifting by the negative camera position lets the boxes use world coordinates: a block
        // at x=100 seen from camera x=98.5 lands at 1.5.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        RenderSystem.lineWidth(LINE_WIDTH);

        // Get buffer once for all blocks
        VertexConsumer consumer = bufferSource.getBuffer(PREVIEW_RENDER_TYPE);

        // Each wand preview position gets the outline of its full one-block cube.
        for (BlockPos pos : BuilderWandItem.PREVIEW_POSITIONS) {
            AABB box = new AABB(pos);
            LevelRenderer.renderLineBox(poseStack, consumer, box,
                    RED, GREEN, BLUE, ALPHA);
        }

        // The chalk selection box, in the colour the server sent.
        if (ChalkPreviewCache.isVisible()) {
            BlockPos min = ChalkPreviewCache.getMin();
            BlockPos max = ChalkPreviewCache.getMax();
            // Max is inclusive, so one is added to reach the far faces: min (0,64,0) and max
            // (2,64,3) give a box 3 by 1 by 4 blocks.
            AABB box = new AABB(min.getX(), min.getY(), min.getZ(), max.getX() + 1, max.getY() + 1, max.getZ() + 1);
            // Colour channels arrive as 0 to 255 and are scaled to 0 to 1, so 255 becomes 1.0,
            // while alpha stays the shared 0.5.
            LevelRenderer.renderLineBox(poseStack, consumer, box, ChalkPreviewCache.getRed() / 255.0f,
                    ChalkPreviewCache.getGreen() / 255.0f, ChalkPreviewCache.getBlue() / 255.0f, ALPHA);
        }

        // The held magic chalk's structure, where a click on the looked-at face would place it.
        if (MagicalChalkClientPreviewCache.isVisible() && mc.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK) {
            // The structure starts in the block next to the face being looked at, so looking at
            // the top of a block at y=64 puts the origin at y=65.
            BlockPos origin = hit.getBlockPos().relative(hit.getDirection());
            Rotation rotation = ChalkPlacementService.getPlacementRotation(mc.player);
            for (BlockPos relative : MagicalChalkClientPreviewCache.getRelativeBlocks()) {
                // Each stored offset is rotated by the rotation worked out from the player, then
                // added to the origin.
                AABB box = new AABB(origin.offset(ChalkPlacementService.rotate(relative, rotation)));
                LevelRenderer.renderLineBox(poseStack, consumer, box, RED, GREEN, BLUE, ALPHA);
            }
        }

        // Draws the queued lines now, so they go out with the line width set above and not in a
        // later batch after the width is reset.
        bufferSource.endBatch(PREVIEW_RENDER_TYPE);

        poseStack.popPose();
        // Restores the default width so later line drawing is not thickened.
        RenderSystem.lineWidth(1.0f);
    }

    // Not subscribed: ModEntities.register adds registerAttributes to the mod bus, on a dedicated
    // server too.
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        ModEntities.registerAttributes(event);
    }
}
