// Stand-in for Minecraft's RandomLookAroundGoal: now and then the mob turns to a random side.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Random;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    /** Seeded, as a world's random is: a session replays the same way. */
    private static final Random RANDOM = new Random(0);
    private final Mob mob;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return RANDOM.nextFloat() < 0.02f;
    }

    @Override
    public boolean canContinueToUse() {
        // One tick here; the real goal looks for 20 to 40 ticks.
        return false;
    }

    @Override
    public void start() {
        mob.setYRot(RANDOM.nextFloat() * 360f);
    }
}
