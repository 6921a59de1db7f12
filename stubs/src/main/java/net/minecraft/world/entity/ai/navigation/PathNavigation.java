// Stand-in for Minecraft's PathNavigation: moves the mob straight toward its target, speed blocks a tick at most.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true, with no path search; Minecraft returns false when no path is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return target == null;
    }

    public void tick() {
        if (target == null) return;
        Vec3 to = target.subtract(mob.position());
        double dist = to.length();
        if (dist <= speed) {
            mob.setPos(target);
            target = null;
        } else {
            mob.setPos(mob.position().add(to.scale(speed / dist)));
        }
    }
}
