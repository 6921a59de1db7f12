/*
 * Draws a fading ribbon behind a sword or axe while the client player swings it. tick estimates a
 * blade edge from body yaw and swing progress and pushes its two ends, stamped with wall-clock
 * time, onto the static POINTS deque; render turns the stored pairs into one triangle strip. Both
 * methods drop points older than TRAIL_LIFETIME_MS, and tick clears everything when there is no
 * player or the main hand holds neither weapon.
 */
package com.norrenor.palamodrecreatedaddon.Utils;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public final class WeaponTrailRenderer {

    /**
     * addFirst keeps the newest point at the head, so render walks from newest to oldest.
     */
    private static final Deque<TrailPoint> POINTS = new ArrayDeque<>();
    /**
     * Expiry uses System.currentTimeMillis, not game ticks; render fades alpha linearly over this
     * span, so a point 90 ms old has alpha 0.5.
     */
    private static final long TRAIL_LIFETIME_MS = 180L;

    private WeaponTrailRenderer() {
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        if (player == null) {
            POINTS.clear();
            return;
        }

        removeExpired();

        ItemStack stack = player.getMainHandItem();
        if (!isTrailWeapon(stack)) {
            POINTS.clear();
            return;
        }

        // Points are added only while swingTime is positive; old ones still expire above.
        if (player.swingTime > 0) {
            float partial = mc.getTimer().getGameTimeDeltaPartialTick(true);
            float attackAnim = player.getAttackAnim(partial);

            float bodyYaw = Mth.rotLerp(partial, player.yBodyRotO, player.yBodyRot);
            float yawRad = (float) Math.toRadians(-bodyYaw);

            // With bodyYaw 0, forward is (0, 0, 1) and right is (1, 0, 0); facing +Z the right
            // hand lies toward -X, so the right arm's sideSign of -1 moves the hand toward the
            // main-hand side.
            Vec3 forward = new Vec3(Mth.sin(yawRad), 0.0, Mth.cos(yawRad)).normalize();
            Vec3 right = new Vec3(forward.z, 0.0, -forward.x).normalize();
            Vec3 up = new Vec3(0.0, 1.0, 0.0);

            double sideSign = (player.getMainArm() == HumanoidArm.RIGHT) ? -1.0 : 1.0;

            Vec3 base = player.position().add(0.0, 1.15, 0.0);
            Vec3 hand = base
                    .add(right.scale(0.38 * sideSign))
                    .add(forward.scale(0.18));

            // At attackAnim 0.5, swingCurve is 1 and liftCurve about 0.707, pushing the center
            // 0.70 forward and about 0.127 up, with no sideways shift.
            double swingCurve = Math.sin(attackAnim * Math.PI);
            double liftCurve = Math.sin(attackAnim * Math.PI * 0.5);

            Vec3 motionOffset = forward.scale(0.70 * swingCurve)
                    .add(right.scale(0.32 * sideSign * (0.5 - attackAnim)))
                    .add(up.scale(0.18 * liftCurve));

            Vec3 center = hand.add(motionOffset);

            double bladeLength = stack.getItem() instanceof AxeItem ? 1.15 : 1.35;
            double bladeWidth = stack.getItem() instanceof AxeItem ? 0.42 : 0.32;

            Vec3 slashDir = right.scale(sideSign * (0.85 - attackAnim))
                    .add(up.scale(0.75 - attackAnim * 0.45))
                    .add(forward.scale(0.90 * swingCurve))
                    .normalize();

            // A nearly vertical slashDir makes the cross product nearly zero, so the main-hand
            // side direction is used instead of normalizing it.
            Vec3 side = slashDir.cross(up);
            if (side.lengthSqr() < 0.0001) {
                side = right.scale(sideSign);
            } else {
                side = side.normalize();
            }

            // The edge runs 0.70 blade lengths forward and 0.55 back from the center, about 0.95
            // and 0.74 for a sword, skewed sideways to give it width.
            Vec3 top = center.add(slashDir.scale(bladeLength * 0.70)).add(side.scale(bladeWidth));
            Vec3 bottom = center.subtract(slashDir.scale(bladeLength * 0.55)).subtract(side.scale(bladeWidth * 0.65));

            POINTS.addFirst(new TrailPoint(top, bottom, System.currentTimeMillis()));
        }
    }

    public static void render(PoseStack poseStack, Camera camera) {
        removeExpired();

        // Fewer than two pairs cannot form a quad, so nothing is drawn and render state is left
        // untouched.
        if (POINTS.size() < 2) {
            return;
        }

        Vec3 camPos = camera.getPosition();
        Matrix4f matrix = poseStack.last().pose();

        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Blending allows the alpha fade, culling is off so both faces show, and depth writes are
        // off so the translucent strip does not hide what lies behind it.
        RenderSystem.depthMask(false);

        BufferBuilder builder = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);

        long now = System.currentTimeMillis();
        int index = 0;
        int total = POINTS.size();

        for (TrailPoint p : POINTS) {
            float age = (now - p.timeMs) / (float) TRAIL_LIFETIME_MS;
            float alpha = Mth.clamp(1.0F - age, 0.0F, 1.0F);
            // headBoost falls from 1 at the newest point to 1/total at the oldest; with total 4
            // the alpha factor goes from 0.90 to about 0.49.
            float headBoost = 1.0F - (index / (float) Math.max(1, total));
            float finalAlpha = alpha * (0.35F + headBoost * 0.55F);

            Vec3 top = p.top.subtract(camPos);
            Vec3 bottom = p.bottom.subtract(camPos);

            // Each point adds a bright cyan top vertex and a fainter white bottom vertex, and
            // every new pair adds two triangles to the strip.
            builder.addVertex(matrix, (float) top.x, (float) top.y, (float) top.z)
                    .setColor(0.10F, 0.90F, 1.00F, finalAlpha * 0.85F);

            builder.addVertex(matrix, (float) bottom.x, (float) bottom.y, (float) bottom.z)
                    .setColor(1.00F, 1.00F, 1.00F, finalAlpha * 0.30F);

            index++;
        }

        MeshData mesh = builder.build();
        if (mesh != null) {
            BufferUploader.drawWithShader(mesh);
        }

        // Depth writes, culling and blending are set to fixed values here, not to what they held
        // before render.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static boolean isTrailWeapon(ItemStack stack) {
        return stack.getItem() instanceof SwordItem || stack.getItem() instanceof AxeItem;
    }

    private static void removeExpired() {
        long now = System.currentTimeMillis();
        POINTS.removeIf(p -> now - p.timeMs > TRAIL_LIFETIME_MS);
    }

    private record TrailPoint(Vec3 top, Vec3 bottom, long timeMs) {
    }
}
