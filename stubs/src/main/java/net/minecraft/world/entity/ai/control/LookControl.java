// Stand-in for Minecraft's LookControl: turns the mob toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.getX(), dz = z - mob.getZ();
        mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
    }

    /**
     * maxYaw and maxPitch are ignored, and the turn is instant; Minecraft turns the head gradually
     * within those limits.
     */
    public void setLookAt(double x, double y, double z, float maxYaw, float maxPitch) {
        setLookAt(x, y, z);
    }

    public void setLookAt(Entity entity, float maxYaw, float maxPitch) {
        setLookAt(entity.getX(), entity.getEyePosition().y, entity.getZ());
    }
}
