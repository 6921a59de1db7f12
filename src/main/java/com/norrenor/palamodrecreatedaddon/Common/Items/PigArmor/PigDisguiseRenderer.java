/*
 * Client-side handler that draws a disguised player as a pig instead of the player model. One
 * cached Pig is kept per client level. Before each player render it takes on that player's
 * position, rotations, motion, tick count and walk animation, the player render is cancelled, and
 * the pig is drawn through the entity render dispatcher with the event's pose stack and buffers.
 * The flag comes from the player's attachment, which SyncPigDisguiseMessage sets on clients.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "palamodrecreatedaddon")
public class PigDisguiseRenderer {

    /**
     * A single pig is shared by all disguised players, so each render overwrites the state left by
     * the previous one.
     */
    private static Pig pigCache;

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();

        boolean disguised = player.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        if (!disguised) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // A pig from an earlier level is replaced so it never renders against a world that is no
        // longer loaded.
        if (pigCache == null || pigCache.level() != mc.level) {
            pigCache = EntityType.PIG.create(mc.level);
        }
        // If the pig cannot be created, the player is drawn normally, because the cancel below is
        // never reached.
        if (pigCache == null) return;

        event.setCanceled(true);

        // Position and rotation
        pigCache.setPos(player.getX(), player.getY(), player.getZ());
        // The previous-tick values let the renderer interpolate by partial tick; without them the
        // pig would snap between tick positions.
        pigCache.xo = player.xo;
        pigCache.yo = player.yo;
        pigCache.zo = player.zo;
        pigCache.setYRot(player.getYRot());
        pigCache.setXRot(player.getXRot());
        pigCache.yRotO = player.yRotO;
        pigCache.xRotO = player.xRotO;
        pigCache.yBodyRot = player.yBodyRot;
        pigCache.yBodyRotO = player.yBodyRotO;
        pigCache.yHeadRot = player.getYHeadRot();
        pigCache.yHeadRotO = player.yHeadRotO;

        // Movement and animation
        pigCache.setDeltaMovement(player.getDeltaMovement());
        pigCache.tickCount = player.tickCount;
        // The shared pig takes this player's own walk animation, which the client advances once a
        // tick: the first update brings its position one step short, the second sets the previous
        // and current speed and takes that step.
        WalkAnimationState walk = player.walkAnimation;
        // For example, with the player at position 10 and speed 0.5 and the pig at 3, this sets
        // speed 6.5, the update moves the pig to 9.5, and the second update ends it at 10.
        pigCache.walkAnimation.setSpeed(walk.position() - walk.speed() - pigCache.walkAnimation.position());
        pigCache.walkAnimation.update(0f, 0f);
        pigCache.walkAnimation.setSpeed(walk.speed(0f));
        pigCache.walkAnimation.update(walk.speed(), 1f);

        // Reset shader color before rendering custom entity
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Render using EntityRenderDispatcher
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();

        // The push and pop leave the event's pose stack as they found it for the rest of the
        // frame.
        poseStack.pushPose();
        // The offsets are zero, so the pig is placed relative to the pose stack the event supplies
        // rather than at world coordinates.
        dispatcher.render(
                pigCache,
                0, 0, 0,
                player.getYRot(),
                event.getPartialTick(),
                poseStack,
                buffers,
                0xF000F0 // fullbright
        );
        poseStack.popPose();
    }
}
