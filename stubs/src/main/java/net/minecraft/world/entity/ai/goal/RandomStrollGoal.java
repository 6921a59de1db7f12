// Stand-in for Minecraft's RandomStrollGoal: now and then the mob walks to a random spot up to 10 blocks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Random;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    /** Seeded, as a world's random is: a session replays the same way. */
    private static final Random RANDOM = new Random(0);
    private final PathfinderMob mob;
    private final double speed;

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return RANDOM.nextInt(120) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        // Keeps its height; the real goal seeks a walkable spot.
        mob.getNavigation().moveTo(mob.getX() + RANDOM.nextInt(21) - 10, mob.getY(), mob.getZ() + RANDOM.nextInt(21) - 10, speed);
    }
}
