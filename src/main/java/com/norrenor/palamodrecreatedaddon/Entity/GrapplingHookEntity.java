/*
 * Thrown hook that either anchors just outside a block face it strikes or latches onto an entity
 * it strikes. While hooked, each server tick pulls the owner toward the anchor or drags the entity
 * toward the owner. onHitBlock and onHitEntity set anchorPos or hookedTarget together with the
 * synced HOOKED flag, and tick branches on that state after checking lifetime, owner, held item
 * and distance. The hook discards itself in these cases: its life runs out, the owner lets go of
 * the item or strays too far, the pulled party arrives, or its hooked-tick cap is passed.
 * hasActiveHook lets other code ask whether a player has a pulling hook nearby.
 */
package com.norrenor.palamodrecreatedaddon.Entity;

import com.norrenor.palamodrecreatedaddon.init.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GrapplingHookEntity extends ThrowableItemProjectile {
    /**
     * The only hook state defined as synced data, so a client copy can tell it is hooked while
     * anchorPos and hookedTarget are set only on the server.
     */
    private static final EntityDataAccessor<Boolean> HOOKED = SynchedEntityData.defineId(GrapplingHookEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Used both as the squared owner-to-hook limit in tick and as the straight-line limit inside
     * the two pull methods.
     */
    private static final double MAX_DISTANCE = 55.0D;
    /**
     * Counted in ticks from spawn, covering both flight and hooked time. At 20 ticks a second that
     * is 10 seconds.
     */
    private static final int MAX_LIFE = 200;
    private static final int MAX_HOOKED_TICKS_BLOCK = 75;
    private static final int MAX_HOOKED_TICKS_ENTITY = 60;

    @Nullable
    private Vec3 anchorPos = null;

    @Nullable
    private Entity hookedTarget = null;

    private Direction hitFace = Direction.UP;
    private int life;
    /**
     * Counts only ticks spent hooked, and is checked against the block or entity cap at the end of
     * each pull.
     */
    private int hookedTicks;

    public GrapplingHookEntity(EntityType<? extends GrapplingHookEntity> type, Level level) {
        super(type, level);
    }

    public GrapplingHookEntity(EntityType<? extends GrapplingHookEntity> type, Level level, LivingEntity owner) {
        super(type, owner, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(HOOKED, false);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.GRAPPLING_HOOK.get();
    }

    @Override
    public ItemStack getItem() {
        ItemStack stack = super.getItem();
        // Falls back to a fresh hook stack so there is always an item to show, even when none was
        // stored.
        return stack.isEmpty() ? new ItemStack(ModItems.GRAPPLING_HOOK.get()) : stack;
    }

    public boolean isHooked() {
        return entityData.get(HOOKED);
    }

    public boolean isHookedToBlock() {
        return anchorPos != null;
    }

    public boolean isHookedToEntity() {
        return hookedTarget != null;
    }

    @Nullable
    public Entity getHookedTarget() {
        return hookedTarget;
    }

    public boolean isPulling() {
        return isHooked();
    }

    @Override
    public void tick() {
        // The parent tick runs first. It moves the projectile and fires the hit callbacks that can
        // switch the hook into its hooked state.
        super.tick();

        life++;
        if (life > MAX_LIFE) {
            this.discard();
            return;
        }

        Entity owner = this.getOwner();
        // The pattern test also fails when there is no owner, so an ownerless hook is removed.
        if (!(owner instanceof Player player) || !owner.isAlive()) {
            this.discard();
            return;
        }

        if (!isOwnerStillHoldingGrapplingHook(player)) {
            this.discard();
            return;
        }

        // Compares squared values to avoid a square root: 55 squared is 3025.
        if (this.distanceToSqr(owner) > MAX_DISTANCE * MAX_DISTANCE) {
            this.discard();
            return;
        }

        // Solange der Haken noch fliegt:
        // Kein Gravity-off, kein Override, keine Fake-Bewegung.
        if (!this.isHooked()) {
            // Restored while flying so the throw arcs under normal gravity.
            this.setNoGravity(false);
            this.noPhysics = false;
            return;
        }

                hookedTicks++;
        // Zero motion and no physics keep the parent tick from moving the hook away from the point
        // it is pinned to below.
        this.setNoGravity(true);
        this.noPhysics = true;
        this.setDeltaMovement(Vec3.ZERO);

        if (hookedTarget != null) {
            if (!hookedTarget.isAlive()) {
                this.discard();
                return;
            }

            // The hook follows the target's mid-height every tick, so it moves as the target
            // moves.
            Vec3 targetPos = hookedTarget.position().add(0.0D, hookedTarget.getBbHeight() * 0.5D, 0.0D);
            this.setPos(targetPos.x, targetPos.y, targetPos.z);

            if (!this.level().isClientSide) {
                pullTargetToOwner(player, hookedTarget);
            }

            return;
        }

        if (anchorPos != null) {
            this.setPos(anchorPos.x, anchorPos.y, anchorPos.z);

            if (!this.level().isClientSide) {
                pullOwnerToAnchor(player);
            }

            return;
        }

        // Hooked, but with neither a target nor an anchor, for example after a reload where only
        // the synced flag survived. A client copy is only sent the flag, so it stays where the
        // server puts it.
        if (!this.level().isClientSide) this.discard();
    }

    private boolean isOwnerStillHoldingGrapplingHook(Player player) {
        Item item = ModItems.GRAPPLING_HOOK.get();
        return player.getMainHandItem().is(item) || player.getOffhandItem().is(item);
    }

    /**
     * Steps in order: drop the hook if the owner is too far, try the place-on-top shortcut, stop
     * on arrival, and otherwise add one pull step.
     */
    private void pullOwnerToAnchor(Player player) {
        if (anchorPos == null) {
            this.discard();
            return;
        }

        Vec3 playerCenter = player.position().add(0.0D, player.getBbHeight() * 0.5D, 0.0D);
        Vec3 direction = anchorPos.subtract(playerCenter);
        double distance = direction.length();

        // Measured from the player's centre, unlike the squared check in tick, which uses the
        // hook's distance to the owner.
        if (distance > MAX_DISTANCE) {
            this.discard();
            return;
        }

        if (tryPlacePlayerOnTop(player)) {
            this.discard();
            return;
        }

        // Arrival within 1.6 blocks cancels motion and fall distance, then ends the hook.
        if (distance < 1.6D) {
            player.setDeltaMovement(Vec3.ZERO);
            player.fallDistance = 0.0F;

            this.discard();
            return;
        }

        Vec3 normalized = direction.normalize();
        // Pull grows with distance. At 10 blocks it is 0.55; at 2 blocks, 0.11 is raised to 0.18;
        // at 20 blocks, 1.1 is capped at 0.75.
        double strength = Mth.clamp(distance * 0.055D, 0.18D, 0.75D);

        // Keeping 55% of the previous velocity damps sideways drift, so the pull does not stack
        // without limit.
        Vec3 motion = player.getDeltaMovement()
                .scale(0.55D)
                .add(normalized.scale(strength));

        // Extra lift when the anchor is more than a block above the player's feet helps the pull
        // beat gravity on the way up.
        if (anchorPos.y > player.getY() + 1.0D) {
            motion = motion.add(0.0D, 0.035D, 0.0D);
        }

        player.setDeltaMovement(motion);
        // hurtMarked makes the server send the new velocity to the player's client, which moves
        // the player itself.
        player.hurtMarked = true;
        player.fallDistance = 0.0F;

                // The cap is checked after this tick's push, so the last tick still applies its
                // pull.
                if (hookedTicks > MAX_HOOKED_TICKS_BLOCK) {
            this.discard();
        }
    }
    /**
     * Succeeds only when the struck block is solid, both blocks above it can be replaced, and the
     * player's box fits centred there. The player then stands on top of it at once.
     */
    private boolean tryPlacePlayerOnTop(Player player) {
        if (anchorPos == null) {
            return false;
        }

        Level level = player.level();
        BlockPos touchedBlock = getTouchedBlockPos();

        if (touchedBlock == null) {
            return false;
        }

        if (level.getBlockState(touchedBlock).isAir()) {
            return false;
        }

        BlockPos feetPos = touchedBlock.above();
        BlockPos headPos = feetPos.above();

        if (!level.getBlockState(feetPos).canBeReplaced()) {
            return false;
        }

        if (!level.getBlockState(headPos).canBeReplaced()) {
            return false;
        }

        AABB box = player.getDimensions(player.getPose()).makeBoundingBox(
                feetPos.getX() + 0.5D,
                feetPos.getY(),
                feetPos.getZ() + 0.5D
        );

        if (!level.noCollision(player, box)) {
            return false;
        }

        double x = touchedBlock.getX() + 0.5D;
        // The top surface of the struck block, the same height as feetPos.
        double y = touchedBlock.getY() + 1.0D;
        double z = touchedBlock.getZ() + 0.5D;

        player.teleportTo(x, y, z);

        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;
        player.fallDistance = 0.0F;

        return true;
    }

    @Nullable
    private BlockPos getTouchedBlockPos() {
        if (anchorPos == null) {
            return null;
        }

        // The anchor sits 0.08 outside the struck face, so its containing block is the open one in
        // front of that face. Stepping against the face leads back into the struck block. A top
        // face hit at y = 64.0 gives an anchor at 64.08, block 64, and a touched block at 63.
        BlockPos anchorBlock = BlockPos.containing(anchorPos);

        if (this.hitFace == Direction.UP) {
            return anchorBlock.below();
        }

        if (this.hitFace == Direction.DOWN) {
            return anchorBlock.above();
        }

        return anchorBlock.relative(this.hitFace.getOpposite());
    }
    private void pullTargetToOwner(Player owner, Entity target) {
        if (owner.distanceTo(target) > MAX_DISTANCE) {
            this.discard();
            return;
        }

        // Aims at 0.6 of the owner's height, a little above the centre.
        Vec3 ownerCenter = owner.position().add(0.0D, owner.getBbHeight() * 0.6D, 0.0D);
        Vec3 targetCenter = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
        Vec3 direction = ownerCenter.subtract(targetCenter);
        double distance = direction.length();

        // An entity counts as arrived at 2.2 blocks, farther out than the 1.6 used for the owner,
        // so the pulled entity stops short of the owner.
        if (distance < 2.2D) {
            target.setDeltaMovement(Vec3.ZERO);
            target.fallDistance = 0.0F;

            this.discard();
            return;
        }

        Vec3 normalized = direction.normalize();
        // At 10 blocks the strength is 0.5; at 3 blocks, 0.15 is raised to 0.16; at 20 blocks, 1.0
        // is capped at 0.65.
        double strength = Mth.clamp(distance * 0.05D, 0.16D, 0.65D);

        Vec3 motion = target.getDeltaMovement()
                .scale(0.6D)
                .add(normalized.scale(strength));

        // A small upward push for a grounded target lifts it off the ground as the pull starts.
        if (target.onGround()) {
            motion = motion.add(0.0D, 0.03D, 0.0D);
        }

        target.setDeltaMovement(motion);
        target.hurtMarked = true;
        target.fallDistance = 0.0F;

                if (hookedTicks > MAX_HOOKED_TICKS_ENTITY) {
            this.discard();
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        Entity owner = this.getOwner();

        if (target == owner) {
            return false;
        }

        if (!target.isAlive()) {
            return false;
        }

        // Besides the owner, dead entities, entities that cannot be picked and armor stands are
        // skipped before the parent's own checks.
        if (!target.isPickable()) {
            return false;
        }

        if (target instanceof ArmorStand) {
            return false;
        }

        return super.canHitEntity(target);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Only the first hit on the server counts; later contacts while hooked are ignored.
        if (this.level().isClientSide || this.isHooked()) {
            return;
        }

        Vec3 hit = result.getLocation();
        Direction face = result.getDirection();

        // Pushes the anchor 0.08 out along the face normal. A hit on an east face at x = 5.0 gives
        // an anchor at x = 5.08.
        Vec3 offset = Vec3.atLowerCornerOf(face.getNormal()).scale(0.08D);

        this.anchorPos = hit.add(offset);
        this.hookedTarget = null;
        this.hitFace = face;

        // Setting the synced flag switches client copies to the hooked branch of tick as well.
        this.entityData.set(HOOKED, true);
        this.setDeltaMovement(Vec3.ZERO);
        this.setNoGravity(true);
        this.noPhysics = true;
        this.setPos(this.anchorPos.x, this.anchorPos.y, this.anchorPos.z);

        this.level().playSound(
                null,
                result.getBlockPos(),
                SoundEvents.ANVIL_PLACE,
                SoundSource.PLAYERS,
                0.35F,
                1.8F
        );
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (this.level().isClientSide || this.isHooked()) {
            return;
        }

        Entity target = result.getEntity();
        Entity owner = this.getOwner();

        if (target == null || target == owner) {
            return;
        }

        this.hookedTarget = target;
        this.anchorPos = null;
        // hitFace matters only for block anchors, so it is reset to its default here.
        this.hitFace = Direction.UP;

        Vec3 hit = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);

        this.entityData.set(HOOKED, true);
        this.setDeltaMovement(Vec3.ZERO);
        this.setNoGravity(true);
        this.noPhysics = true;
        this.setPos(hit.x, hit.y, hit.z);

        this.level().playSound(
                null,
                target.blockPosition(),
                SoundEvents.TRIDENT_HIT,
                SoundSource.PLAYERS,
                0.45F,
                1.15F
        );
    }

    public static boolean hasActiveHook(Player player) {
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        // The 60-block search box reaches past the 55-block limit, so a live hook that has not yet
        // been discarded for distance is still found. The method returns false on the client.
        return !serverLevel.getEntitiesOfClass(
                GrapplingHookEntity.class,
                player.getBoundingBox().inflate(60.0D),
                hook -> hook.isAlive() && hook.getOwner() == player && hook.isPulling()
        ).isEmpty();
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The hook is drawn only within 64 blocks of the viewer.
        return distance < 64.0D * 64.0D;
    }
}
