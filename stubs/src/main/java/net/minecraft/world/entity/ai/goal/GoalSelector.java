// Stand-in for Minecraft's GoalSelector: runs goals by priority; a running goal holds its flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** Stops goals that cannot continue, starts usable goals whose flags are free, then ticks the running ones. */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        for (Wrapped w : goals) {
            if (!w.running && flagsFree(w) && w.goal.canUse()) {
                w.running = true;
                w.goal.start();
            }
        }
        for (Wrapped w : goals) if (w.running) w.goal.tick();
    }

    private boolean flagsFree(Wrapped candidate) {
        EnumSet<Goal.Flag> flags = candidate.goal.getFlags();
        for (Wrapped w : goals) {
            // Unlike the real selector, a running goal of larger number keeps running beside this
            // one rather than being stopped.
            if (w.running && w.priority <= candidate.priority && !java.util.Collections.disjoint(w.goal.getFlags(), flags)) return false;
        }
        return true;
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
