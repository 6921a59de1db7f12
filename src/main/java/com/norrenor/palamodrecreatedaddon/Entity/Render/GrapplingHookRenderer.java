/*
 * Draws a thrown grappling hook as its item sprite and then, when the entity's owner is a player,
 * adds a sagging line from the hook to that player's main hand. render works in the hook's local
 * frame. getPlayerHandPos estimates the interpolated hand position in world space, and subtracting
 * the hook position gives the rope vector. ropePoint samples points along that vector, and addLine
 * emits each segment as a pair of line vertices.
 */
package com.norrenor.palamodrecreatedaddon.Entity.Render;

import com.norrenor.palamodrecreatedaddon.Entity.GrapplingHookEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Rendu visuel du Grappling Hook : item + cable vers la main du joueur. */
public class GrapplingHookRenderer extends ThrownItemRenderer<GrapplingHookEntity> {

	public GrapplingHookRenderer(EntityRendererProvider.Context context) {
		// Scale 1.0 keeps the item at normal size, and the true flag draws it at full brightness.
		super(context, 1.0F, true);
	}

	@Override
	public void render(GrapplingHookEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// The item is drawn for every hook; the rope below is skipped when the owner is missing or
		// is not a player.
		super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
		Entity owner = entity.getOwner();
		if (!(owner instanceof Player player))
			return;

		Vec3 handPos = getPlayerHandPos(player, partialTick);
		Vec3 hookPos = entity.getPosition(partialTick);
		// Points are measured from the hook, so the rope starts at Vec3.ZERO and ends at this
		// vector.
		Vec3 rope = handPos.subtract(hookPos);

		poseStack.pushPose();
		Matrix4f pose = poseStack.last().pose();
		VertexConsumer lines = buffer.getBuffer(RenderType.lines());
		int segments = 24;
		float r = 0.2f;
		float g = 0.16f;
		float b = 0.1f;

		Vec3 previous = Vec3.ZERO;
		// There are twenty-four straight segments, from t = 1/24 to t = 1, and each one joins the
		// previous sample to the current one.
		for (int i = 1; i <= segments; i++) {
			float t = (float) i / (float) segments;
			Vec3 current = ropePoint(rope, t);
			addLine(lines, pose, previous, current, r, g, b);
			previous = current;
		}
		poseStack.popPose();
	}

	private static Vec3 ropePoint(Vec3 rope, float t) {
		double x = rope.x * t;
		double z = rope.z * t;
		// The sag is zero at both ends and deepest mid-rope: at t = 0.5 it lowers the point by
		// 0.15 blocks, and at t = 1 sin(PI) is about zero, so the last point lands on the hand.
		double sag = Math.sin(Math.PI * t) * 0.15;
		double y = rope.y * t - sag;
		return new Vec3(x, y, z);
	}

	private static void addLine(VertexConsumer lines, Matrix4f pose, Vec3 from, Vec3 to, float r, float g, float b) {
		Vec3 normal = to.subtract(from).normalize();
		// A zero-length segment normalises to a zero vector, so an upward normal is used instead
		// to give the line vertices a usable direction.
		if (normal.lengthSqr() < 1.0E-7)
			normal = new Vec3(0, 1, 0);
		lines.addVertex(pose, (float) from.x, (float) from.y, (float) from.z)
				.setColor(r, g, b, 1.0f)
				.setNormal((float) normal.x, (float) normal.y, (float) normal.z);
		lines.addVertex(pose, (float) to.x, (float) to.y, (float) to.z)
				.setColor(r, g, b, 1.0f)
				.setNormal((float) normal.x, (float) normal.y, (float) normal.z);
	}

	private Vec3 getPlayerHandPos(Player player, float partialTick) {
		Vec3 base = player.getPosition(partialTick);
		float bodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float rad = bodyYaw * Mth.DEG_TO_RAD;

		HumanoidArm arm = player.getMainArm();
		// The value is negative for a right main arm, which makes sideOffset -0.38.
		float side = arm == HumanoidArm.RIGHT ? -1.0f : 1.0f;

		double sideOffset = 0.38 * side;
		double forwardOffset = 0.18;
		double heightOffset = player.isCrouching() ? 1.15 : 1.32;

		double sin = Mth.sin(rad);
		double cos = Mth.cos(rad);

		// This rotates the local (side, forward) offset by body yaw; at yaw 0 (facing south, the
		// right hand toward west), a right-handed player's x loses 0.38 and z gains 0.18.
		double x = base.x + sideOffset * cos - forwardOffset * sin;
		double y = base.y + heightOffset;
		double z = base.z + sideOffset * sin + forwardOffset * cos;

		return new Vec3(x, y, z);
	}
}
