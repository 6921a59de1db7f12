/*
 * Carries items between a master chest and nearby secondary containers in two phases: fetch from
 * sourceChest, then deliver to targetChest. canUse plans the route. When something is already
 * carried, it goes to a secondary chest holding the same item, or else back to the master.
 * Otherwise, a secondary's item that the master already holds is brought back first. Failing that,
 * master contents are taken to a secondary holding the master's first stack. tick dispatches on
 * phase, tickGoToSource extracts and switches phase, and tickGoToTarget inserts, sends overflow
 * back to the master and stops. The route fields are shared across these methods and cleared by
 * stop.
 */
package com.norrenor.palamodrecreatedaddon.Entity.Goal;

import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;
import com.norrenor.palamodrecreatedaddon.Entity.WoockApi.InventoryAccess;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class WoockSortGoal extends Goal {
    /**
     * GO_TO_SOURCE walks to sourceChest and extracts; GO_TO_TARGET walks to targetChest and
     * inserts carried.
     */
    private enum Phase {
        GO_TO_SOURCE,
        GO_TO_TARGET
    }

    private final WoockEntity mob;
    private final double speed;

    @Nullable
    private BlockPos sourceChest;
    /**
     * Only null during a run when the route began with an item already held; canContinueToUse then
     * needs carried to be non-empty.
     */
    @Nullable
    private BlockPos targetChest;
    private ItemStack carried = ItemStack.EMPTY;
    private Phase phase = Phase.GO_TO_SOURCE;

    public WoockSortGoal(WoockEntity mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        BlockPos masterPos = mob.getMasterChestPos();
        // A master position that no longer holds a valid chest disables sorting entirely.
        if (masterPos != null && !mob.hasValidMasterChest()) {
            return false;
        }

        // An item still shown in the mob's hand, for example after an interrupted run or a ground
        // pickup, skips the scan cooldown and goes straight to delivery.
        if (!mob.getDisplayStack().isEmpty()) {
            if (masterPos == null) {
                return false;
            }

            carried = mob.getDisplayStack().copy();

            BlockPos found = findBestSecondaryChestFor(carried, masterPos);
            if (found != null) {
                sourceChest = null;
                targetChest = found;
            } else {
                sourceChest = null;
                targetChest = masterPos;
            }

            phase = Phase.GO_TO_TARGET;
            // masterPos is non-null here, so targetChest is set and this returns true.
            return targetChest != null;
        }

        if (masterPos == null) {
            return false;
        }

        // The cooldown throttles the large block scans that follow.
        if (!mob.canScanNow()) {
            return false;
        }

        Object masterInv = InventoryAccess.getInventory(mob.level(), masterPos);
        if (masterInv == null) {
            // Resetting the cooldown on a failed scan makes the next attempt wait.
            mob.resetScanCooldown();
            return false;
        }

        SecondaryMove moveFromSecondary = findSecondaryItemToBringToMaster(masterPos, masterInv);
        if (moveFromSecondary != null) {
            sourceChest = moveFromSecondary.sourcePos;
            targetChest = masterPos;
            carried = ItemStack.EMPTY;
            phase = Phase.GO_TO_SOURCE;
            return true;
        }

        // The sample only chooses the target; extraction later may take a different stack that the
        // target accepts.
        ItemStack sample = peekFirstStack(masterInv);
        if (sample.isEmpty()) {
            mob.resetScanCooldown();
            return false;
        }

        BlockPos found = findBestSecondaryChestFor(sample, masterPos);

        sourceChest = masterPos;
        // With no matching secondary, the route both starts and ends at the master chest.
        targetChest = found != null ? found : masterPos;
        carried = ItemStack.EMPTY;
        phase = Phase.GO_TO_SOURCE;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // stop nulls targetChest, so any call to stop from tick ends the goal at this check.
        return targetChest != null && (sourceChest != null || !carried.isEmpty());
    }

    @Override
    public void tick() {
        if (phase == Phase.GO_TO_SOURCE) {
            tickGoToSource();
        } else {
            tickGoToTarget();
        }
    }

    private void tickGoToSource() {
        if (sourceChest == null) {
            stop();
            return;
        }

        if (!mob.isWithinMasterRange(sourceChest)) {
            stop();
            return;
        }

        moveToward(sourceChest);

        // closerThan compares squared block distance with 2.2 squared (4.84): a chest two blocks
        // away in a straight line (4) counts, while one at offset (2,1,0) (5) does not.
        if (mob.blockPosition().closerThan(sourceChest, 2.2D)) {
            Object inv = InventoryAccess.getInventory(mob.level(), sourceChest);
            if (inv == null) {
                stop();
                return;
            }

            ItemStack extracted = extractBestStackForCurrentRoute(inv);
            if (extracted.isEmpty()) {
                mob.resetScanCooldown();
                stop();
                return;
            }

            carried = extracted;
            // The display stack is set as well as carried, because stop clears carried but leaves
            // the display stack; canUse can then resume delivery.
            mob.setDisplayStack(extracted);
            mob.startChestAnimation();
            phase = Phase.GO_TO_TARGET;
        }
    }

    private void tickGoToTarget() {
        if (targetChest == null || carried.isEmpty()) {
            stop();
            return;
        }

        if (!mob.isWithinMasterRange(targetChest)) {
            stop();
            return;
        }

        moveToward(targetChest);

        if (mob.blockPosition().closerThan(targetChest, 2.2D)) {
            Object inv = InventoryAccess.getInventory(mob.level(), targetChest);
            if (inv == null) {
                stop();
                return;
            }

            // insertStack receives a copy and returns the part that did not fit, so carried keeps
            // its count until the outcome is known.
            ItemStack remaining = InventoryAccess.insertStack(inv, carried.copy());
            mob.startChestAnimation();

            if (remaining.isEmpty()) {
                carried = ItemStack.EMPTY;
                mob.setDisplayStack(ItemStack.EMPTY);
                mob.resetScanCooldown();
                stop();
                return;
            }

            // Whatever did not fit in the target goes back to the master chest
            BlockPos masterPos = mob.getMasterChestPos();
            // When the target already was the master, the remainder simply stays in the mob's
            // hand.
            if (masterPos != null && !masterPos.equals(targetChest)) {
                Object masterInv = InventoryAccess.getInventory(mob.level(), masterPos);
                if (masterInv != null) {
                    ItemStack masterRemaining = InventoryAccess.insertStack(masterInv, remaining.copy());
                    mob.startChestAnimation();

                    if (masterRemaining.isEmpty()) {
                        carried = ItemStack.EMPTY;
                        mob.setDisplayStack(ItemStack.EMPTY);
                    } else {
                        carried = masterRemaining;
                        mob.setDisplayStack(masterRemaining);
                    }
                } else {
                    carried = remaining;
                    mob.setDisplayStack(remaining);
                }
            } else {
                carried = remaining;
                mob.setDisplayStack(remaining);
            }

            // Delivery ends after one attempt even with leftovers; the non-empty display stack
            // makes the next canUse plan a new delivery.
            mob.resetScanCooldown();
            stop();
        }
    }

    /**
     * Walks to the block's horizontal centre at its base height and looks at the centre of the
     * block.
     */
    private void moveToward(BlockPos pos) {
        mob.getNavigation().moveTo(
                pos.getX() + 0.5D,
                pos.getY(),
                pos.getZ() + 0.5D,
                speed
        );

        mob.getLookControl().setLookAt(
                pos.getX() + 0.5D,
                pos.getY() + 0.5D,
                pos.getZ() + 0.5D,
                30.0F,
                30.0F
        );
    }

    /**
     * Picks what to take from the source in three cases: secondary to master takes only items the
     * master already holds and can accept; any other route with a target takes the first stack the
     * target can accept at least in part; otherwise it falls back to
     * InventoryAccess.extractOneStack.
     */
    private ItemStack extractBestStackForCurrentRoute(Object inv) {
        BlockPos masterPos = mob.getMasterChestPos();

        // Secondary chest -> master chest: only take items the master already holds
        if (sourceChest != null && masterPos != null && !sourceChest.equals(masterPos) && targetChest != null && targetChest.equals(masterPos)) {
            Object masterInv = InventoryAccess.getInventory(mob.level(), masterPos);
            if (masterInv == null) return ItemStack.EMPTY;

            int slots = InventoryAccess.getSlots(inv);
            for (int i = 0; i < slots; i++) {
                ItemStack stack = InventoryAccess.getStack(inv, i);
                if (stack.isEmpty()) continue;

                if (InventoryAccess.containsMatchingItem(masterInv, stack) && InventoryAccess.canInsertAny(masterInv, stack)) {
                    // The count-1 copy is only a template; extractMatchingStack takes the whole
                    // first slot that matches it.
                    return extractMatchingStack(inv, stack.copyWithCount(1));
                }
            }

            return ItemStack.EMPTY;
        }

        if (targetChest != null) {
            Object targetInv = InventoryAccess.getInventory(mob.level(), targetChest);

            int slots = InventoryAccess.getSlots(inv);
            for (int i = 0; i < slots; i++) {
                ItemStack stack = InventoryAccess.getStack(inv, i);
                if (stack.isEmpty()) continue;

                if (targetInv != null && InventoryAccess.canInsertAny(targetInv, stack)) {
                    return extractMatchingStack(inv, stack.copyWithCount(1));
                }
            }
        }

        return InventoryAccess.extractOneStack(inv);
    }

    private BlockPos findBestSecondaryChestFor(ItemStack stack, BlockPos masterPos) {
        BlockPos center = mob.getMasterBlockPos() != null ? mob.getMasterBlockPos() : mob.blockPosition();

        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        // The box spans 201 × 41 × 201 = 1,656,441 positions around the master block (or the mob
        // when there is none), each one filtered by master range.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-100, -20, -100), center.offset(100, 20, 100))) {
            // betweenClosed reuses one mutable position, so it must be made immutable before it is
            // stored in best.
            BlockPos immutable = pos.immutable();

            if (immutable.equals(masterPos)) continue;
            if (!mob.isWithinMasterRange(immutable)) continue;

            Object inv = InventoryAccess.getInventory(mob.level(), immutable);
            if (inv == null) continue;

            if (InventoryAccess.containsMatchingItem(inv, stack) && InventoryAccess.canInsertAny(inv, stack)) {
                // Distance is measured from the mob, not from the scan centre.
                double dist = immutable.distSqr(mob.blockPosition());
                if (dist < bestDistance) {
                    bestDistance = dist;
                    best = immutable;
                }
            }
        }

        return best;
    }

    @Nullable
    private SecondaryMove findSecondaryItemToBringToMaster(BlockPos masterPos, Object masterInv) {
        BlockPos center = mob.getMasterBlockPos() != null ? mob.getMasterBlockPos() : mob.blockPosition();

        SecondaryMove bestMove = null;
        double bestDistance = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-100, -20, -100), center.offset(100, 20, 100))) {
            BlockPos immutable = pos.immutable();

            if (immutable.equals(masterPos)) continue;
            if (!mob.isWithinMasterRange(immutable)) continue;

            Object inv = InventoryAccess.getInventory(mob.level(), immutable);
            if (inv == null) continue;

            int slots = InventoryAccess.getSlots(inv);
            for (int i = 0; i < slots; i++) {
                ItemStack stack = InventoryAccess.getStack(inv, i);
                if (stack.isEmpty()) continue;

                if (InventoryAccess.containsMatchingItem(masterInv, stack) && InventoryAccess.canInsertAny(masterInv, stack)) {
                    double dist = immutable.distSqr(mob.blockPosition());
                    if (dist < bestDistance) {
                        bestDistance = dist;
                        bestMove = new SecondaryMove(immutable);
                    }
                }
            }
        }

        return bestMove;
    }

    private ItemStack peekFirstStack(Object inv) {
        int slots = InventoryAccess.getSlots(inv);
        for (int i = 0; i < slots; i++) {
            ItemStack stack = InventoryAccess.getStack(inv, i);
            if (!stack.isEmpty()) {
                // A copy is returned so that callers cannot change the slot's contents.
                return stack.copy();
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Matches by item and components while ignoring count, and removes the first matching slot
     * whole. A Container has its slot emptied and is marked changed; an IItemHandler is asked to
     * extract the slot's full count. The Container path is tried first, and EMPTY comes back when
     * nothing matches.
     */
    private ItemStack extractMatchingStack(Object inv, ItemStack template) {
        if (inv instanceof Container container) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStack slotStack = container.getItem(i);
                if (slotStack.isEmpty()) continue;

                if (ItemStack.isSameItemSameComponents(slotStack, template)) {
                    ItemStack extracted = slotStack.copy();
                    container.setItem(i, ItemStack.EMPTY);
                    container.setChanged();
                    return extracted;
                }
            }
        }

        if (inv instanceof IItemHandler handler) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack slotStack = handler.getStackInSlot(i);
                if (slotStack.isEmpty()) continue;

                if (ItemStack.isSameItemSameComponents(slotStack, template)) {
                    return handler.extractItem(i, slotStack.getCount(), false);
                }
            }
        }

        return ItemStack.EMPTY;
    }

    @Override
    public void stop() {
        sourceChest = null;
        targetChest = null;
        carried = ItemStack.EMPTY;
        // Phase goes back to GO_TO_SOURCE so the next canUse starts from a known state; the
        // display stack is deliberately left alone.
        phase = Phase.GO_TO_SOURCE;
        mob.getNavigation().stop();
    }

    /**
     * Holds only the source position; the target of such a move is always the master chest.
     */
    private record SecondaryMove(BlockPos sourcePos) {
    }
}
