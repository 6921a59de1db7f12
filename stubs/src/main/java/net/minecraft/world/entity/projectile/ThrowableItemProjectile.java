// Stand-in for Minecraft's ThrowableItemProjectile (with Projectile and ThrowableProjectile): an owner, a flight under gravity and drag, and a hit on the first block or entity on the way.
package net.minecraft.world.entity.projectile;

import java.util.Random;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    /** Seeded, as a world's random is: a session replays the same way. */
    private static final Random RANDOM = new Random(0);
    private Entity owner;
    private boolean noGravity;
    public boolean noPhysics;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }

    protected abstract Item getDefaultItem();

    public ItemStack getItem() {
        // Always a fresh stack of the default item; Minecraft returns the stack set on the
        // projectile, kept in its synced data.
        return new ItemStack(getDefaultItem());
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 4096.0;
    }

    /** Launches along a yaw and pitch, adding the shooter's own motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        float x = -Mth.sin(yRot * Mth.DEG_TO_RAD) * Mth.cos(xRot * Mth.DEG_TO_RAD);
        float y = -Mth.sin((xRot + zRot) * Mth.DEG_TO_RAD);
        float z = Mth.cos(yRot * Mth.DEG_TO_RAD) * Mth.cos(xRot * Mth.DEG_TO_RAD);
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(RANDOM.nextGaussian() * 0.0075 * inaccuracy, RANDOM.nextGaussian() * 0.0075 * inaccuracy, RANDOM.nextGaussian() * 0.0075 * inaccuracy)
                .scale(velocity);
        Vec3 shooterMotion = shooter.getDeltaMovement();
        // Yaw and pitch are not turned to face the motion, as Minecraft's shoot does.
        setDeltaMovement(motion.add(shooterMotion.x, shooter.onGround() ? 0.0 : shooterMotion.y, shooterMotion.z));
    }

    protected boolean canHitEntity(Entity target) {
        // No owner check: until it has left its owner's box, Minecraft's projectile cannot hit its
        // owner or anything riding with it, but here it can.
        return !target.isSpectator() && target.isAlive() && target.isPickable();
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /** Hits the first block or entity on this tick's move, then moves, slowed by drag and pulled by gravity. */
    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = level().clip(from, to);
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        double best = Double.MAX_VALUE;
        for (Entity entity : level().getEntities()) {
            if (entity == this || !canHitEntity(entity)) continue;
            Vec3 at = clip(entity.getBoundingBox().inflate(0.3), from, to);
            if (at != null && from.distanceToSqr(at) < best) {
                best = from.distanceToSqr(at);
                hit = new EntityHitResult(entity, at);
            }
        }
        if (hit instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) onHitBlock(blockHit);
        Vec3 motion = getDeltaMovement();
        setPos(position().add(motion));
        // Drag stays 0.99 even in water, where Minecraft uses 0.8.
        if (!noGravity) setDeltaMovement(motion.scale(0.99).add(0.0, -0.03, 0.0));
    }

    /** Where the segment enters the box, or null when it misses it. */
    private static Vec3 clip(AABB box, Vec3 from, Vec3 to) {
        double enter = 0.0, exit = 1.0;
        double[] start = {from.x, from.y, from.z}, delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return null;
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis], t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) return null;
        }
        return from.add(to.subtract(from).scale(enter));
    }
}
