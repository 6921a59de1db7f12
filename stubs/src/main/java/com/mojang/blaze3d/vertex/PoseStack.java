// Stand-in for Blaze3D's PoseStack: accepts the transforms; nothing is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        poses.push(new Pose(new Matrix4f(poses.peek().pose)));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        poses.peek().pose.translate((float) x, (float) y, (float) z);
    }

    /**
     * Only the pose matrix is scaled, while the real PoseStack also updates each pose's normal
     * matrix.
     */
    public void scale(float x, float y, float z) {
        poses.peek().pose.scale(x, y, z);
    }

    public Pose last() {
        return poses.peek();
    }

    /**
     * Holds only the position matrix, while the real Pose also carries a normal matrix used for
     * lighting.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
