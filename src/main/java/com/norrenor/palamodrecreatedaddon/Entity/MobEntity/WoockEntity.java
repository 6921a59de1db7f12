/*
 * Defines a persistent pathfinding mob whose state is split between synced entity data and
 * server-side fields. Two synced values, a chest-opening flag and a one-item display stack, are
 * what clients read for rendering. The master chest position, master block position and the scan
 * and pickup cooldowns live only in fields, and the two positions are saved to NBT. Each tick the
 * server counts down the animation and cooldowns and rewrites the flag, while a client copy
 * rebuilds its own animation counter from that flag. Callers start the animation with
 * startChestAnimation, poll canScanNow or canPickupNow before acting and then reset the matching
 * cooldown, and bound movement with the master-range checks.
 */
package com.norrenor.palamodrecreatedaddon.Entity.MobEntity;

import com.norrenor.palamodrecreatedaddon.Entity.Goal.WoockPickupGroundItemsGoal;
import com.norrenor.palamodrecreatedaddon.Entity.Goal.WoockSortGoal;
import com.norrenor.palamodrecreatedaddon.Entity.WoockApi.InventoryAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class WoockEntity extends PathfinderMob {
    /**
     * Synced to clients; true while the server-side animation counter is running, and read through
     * isOpeningChest.
     */
    private static final EntityDataAccessor<Boolean> OPENING_CHEST =
            SynchedEntityData.defineId(WoockEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced single-item stack shown in the mob's hand; written only through setDisplayStack,
     * which caps it at count 1.
     */
    private static final EntityDataAccessor<ItemStack> DISPLAY_STACK =
            SynchedEntityData.defineId(WoockEntity.class, EntityDataSerializers.ITEM_STACK);

    @Nullable private BlockPos masterChestPos;
    @Nullable private BlockPos masterBlockPos;
    private int chestAnimTicks = 0; // anim, counted on both sides
    /**
     * Ticks left before canScanNow returns true; counted down once per server tick.
     */
    private int scanCooldown = 0;
    private int pickupCooldown = 0;

    public WoockEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Base mob attributes plus 30 health, 0.23 movement speed and a 24-block follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.FOLLOW_RANGE, 24);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both accessors need a default here or later get and set calls on them fail; the flag
        // starts false and the stack empty.
        builder.define(OPENING_CHEST, false);
        builder.define(DISPLAY_STACK, ItemStack.EMPTY);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same controls, so floating comes first,
        // then the two custom goals, then idle strolling and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new WoockSortGoal(this, 1.0));
        this.goalSelector.addGoal(2, new WoockPickupGroundItemsGoal(this, 1.0));
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

    }

    /**
     * True only when a master chest position is set, its chunk is loaded and InventoryAccess
     * yields an inventory there; the loaded check runs before the lookup.
     */
    public boolean hasValidMasterChest() {
        return masterChestPos != null
                && level().isLoaded(masterChestPos)
                && InventoryAccess
                .getInventory(level(), masterChestPos) != null;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            // After startChestAnimation sets 16, the flag stays true for 16 ticks while the
            // counter runs from 16 down to 0, and the first tick that finds 0 clears it.
            if (chestAnimTicks > 0) {
                chestAnimTicks--;
                entityData.set(OPENING_CHEST, true);
            } else {
                entityData.set(OPENING_CHEST, false);
            }
            // Cooldowns stop at 0 rather than going negative.
            if (scanCooldown > 0) scanCooldown--;

            if (pickupCooldown > 0) pickupCooldown--;
        } else {
            // A client copy counts its own 16 ticks from the tick the synced flag turns on.
            chestAnimTicks = !isOpeningChest() ? 0 : chestAnimTicks > 0 ? chestAnimTicks - 1 : 16;
        }
    }

    /**
     * Sets the full 16-tick span and raises the synced flag at once instead of waiting for the
     * next tick.
     */
    public void startChestAnimation() {
        chestAnimTicks = 16;
        entityData.set(OPENING_CHEST, true);
    }

    public boolean isOpeningChest() {
        return entityData.get(OPENING_CHEST);
    }

    /** Linear progress (0..1) of the chest opening animation */
    public float getChestAnimProgress(float partialTick) {
        // On a client copy chestAnimTicks is counted in tick from the synced OPENING_CHEST flag.
        if (chestAnimTicks <= 0) return 0.0F; // No animation -> no progress
        float total = 16.0F; // total ticks
        // Example: with 8 ticks left and partialTick 0.5, current is 7.5 and progress is 1 -
        // 7.5/16 = 0.53125; with 16 ticks left and partialTick 0 it is 0.
        float current = chestAnimTicks - partialTick;
        return 1.0F - (current / total);
    }

    // ===== Display item (held item visual) =====
    public ItemStack getDisplayStack() {
        return entityData.get(DISPLAY_STACK);
    }

    public void setDisplayStack(ItemStack stack) {
        // Stores a one-item copy so the synced value keeps neither the caller's stack nor its
        // count; an empty input becomes ItemStack.EMPTY.
        ItemStack copy = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        entityData.set(DISPLAY_STACK, copy);
        // Put the stack in the woock's hands so the item is displayed.
        this.setItemSlot(EquipmentSlot.MAINHAND, copy);
    }

    // ===== master chest =====
    @Nullable
    public BlockPos getMasterChestPos() {
        return masterChestPos;
    }

    public void setMasterChestPos(@Nullable BlockPos masterChestPos) {
        this.masterChestPos = masterChestPos;
    }

    public boolean canScanNow() {
        return scanCooldown <= 0;
    }

    public void resetScanCooldown() {
        this.scanCooldown = 600; // ~30s
    }

    public boolean canPickupNow() {
        return pickupCooldown <= 0;
    }

    public void resetPickupCooldown() {
        // 20 ticks, one second at the normal tick rate, between pickups.
        this.pickupCooldown = 20;
    }

    @Nullable
    public BlockPos getMasterBlockPos() { return masterBlockPos; }
    public void setMasterBlockPos(@Nullable BlockPos masterBlockPos) {
        this.masterBlockPos = masterBlockPos;
    }

    public boolean isWithinMasterRange(BlockPos pos) {
        if (masterBlockPos == null) return true; // no master set -> no limit
        // closerThan compares squared distance strictly, so a position exactly 100 blocks away
        // counts as out of range.
        return masterBlockPos.closerThan(pos, 100.0);
    }

    public boolean isTooFarFromMaster() {
        // Without a master block the mob is never too far; otherwise this is the inverse of
        // isWithinMasterRange applied to the mob's own block position.
        if (masterBlockPos == null) return false;
        return !masterBlockPos.closerThan(blockPosition(), 100.0);
    }

    @Override
    public boolean canPickUpLoot() {
        // Turns off the built-in loot pickup inherited from Mob.
        return false;
    }

    public boolean isPersistenceRequired() {
        // Reports that persistence is required, so despawn checks that consult it keep the mob.
        return true;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Each position is written as three int keys only when set; readAdditionalSaveData uses
        // the X key alone to decide whether a position exists.
        if (masterChestPos != null) {
            tag.putInt("MasterX", masterChestPos.getX());
            tag.putInt("MasterY", masterChestPos.getY());
            tag.putInt("MasterZ", masterChestPos.getZ());
        }
        if (masterBlockPos != null) {
            tag.putInt("MasterBlockX", masterBlockPos.getX());
            tag.putInt("MasterBlockY", masterBlockPos.getY());
            tag.putInt("MasterBlockZ", masterBlockPos.getZ());
        }
        if (!getDisplayStack().isEmpty()) {
            tag.put("DisplayStack", getDisplayStack().save(registryAccess()));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Absent keys leave the field unchanged, so an entity saved without a master keeps null.
        if (tag.contains("MasterX")) {
            masterChestPos = new BlockPos(
                    tag.getInt("MasterX"),
                    tag.getInt("MasterY"),
                    tag.getInt("MasterZ")
            );
        }
        if (tag.contains("MasterBlockX")) {
            masterBlockPos = new BlockPos(
                    tag.getInt("MasterBlockX"),
                    tag.getInt("MasterBlockY"),
                    tag.getInt("MasterBlockZ")
            );
        }
        if (tag.contains("DisplayStack")) {
            // A stack that fails to parse becomes empty; going through setDisplayStack also
            // re-equips it in the main hand.
            setDisplayStack(ItemStack.parse(registryAccess(), tag.getCompound("DisplayStack"))
                    .orElse(ItemStack.EMPTY));
        }
    }
}
