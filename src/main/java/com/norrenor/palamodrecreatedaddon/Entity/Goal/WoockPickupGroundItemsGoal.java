/*
 * Sends the woock to a loose item on the ground and has it pick that item up onto its display
 * stack. canUse checks the cooldown, the empty display stack and the master position, then picks
 * the nearest qualifying item and stores it in the target field. tick walks toward that item and
 * takes it once close enough, and stop clears the target so the goal ends at the next check.
 */
package com.norrenor.palamodrecreatedaddon.Entity.Goal;

import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class WoockPickupGroundItemsGoal extends Goal {
    private final WoockEntity mob;
    private final double speed;
    /**
     * The item chosen by canUse; it is null while idle and after stop.
     */
    private ItemEntity target;

    public WoockPickupGroundItemsGoal(WoockEntity mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        // Claiming MOVE and LOOK keeps other goals that need movement or looking from running
        // alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!mob.canPickupNow()) return false;
        if (!mob.getDisplayStack().isEmpty()) return false;
        // Without a master position the goal never starts, since every candidate below must lie
        // within master range.
        if (mob.getMasterBlockPos() == null) return false;

        // The search box is the mob's bounding box grown by 12 blocks on every side; dead, empty,
        // still-delayed or out-of-range items are filtered out.
        List<ItemEntity> items = mob.level().getEntitiesOfClass(
                ItemEntity.class,
                mob.getBoundingBox().inflate(12.0D),
                candidate -> candidate.isAlive()
                        && !candidate.getItem().isEmpty()
                        && !candidate.hasPickUpDelay()
                        && mob.isWithinMasterRange(candidate.blockPosition())
        );

        if (items.isEmpty()) return false;

        ItemEntity nearest = null;
        double bestDistance = Double.MAX_VALUE;

        // Squared distances are compared, and on a tie the first item found wins; because the list
        // is non-empty, nearest ends up non-null.
        for (ItemEntity item : items) {
            double dist = mob.distanceToSqr(item);
            if (dist < bestDistance) {
                bestDistance = dist;
                nearest = item;
            }
        }

        target = nearest;
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Range is not checked here; tick handles it by calling stop, which nulls target so this
        // returns false.
        return target != null
                && target.isAlive()
                && !target.getItem().isEmpty()
                && mob.getDisplayStack().isEmpty();
    }

    @Override
    public void tick() {
        if (target == null) return;

        if (!mob.isWithinMasterRange(target.blockPosition())) {
            stop();
            return;
        }

        // Pathing again on every tick lets the mob follow an item that is still sliding.
        mob.getNavigation().moveTo(target, speed);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // 2.25 is 1.5 squared, so the pickup happens within 1.5 blocks.
        if (mob.distanceToSqr(target) <= 2.25D) {
            // The woock carries one item of the stack; the rest stays on the ground, and an
            // emptied item entity goes away on its next tick.
            // Resetting the cooldown keeps canUse from firing again at once.
            ItemStack stack = target.getItem().copy();
            mob.setDisplayStack(stack);
            target.getItem().shrink(1);
            mob.resetPickupCooldown();
            stop();
        }
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }
}
