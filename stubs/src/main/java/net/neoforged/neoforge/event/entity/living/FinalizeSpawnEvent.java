// Stand-in for NeoForge's FinalizeSpawnEvent: a mob about to join a level, whose spawn can be cancelled.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;

/**
 * Not an ICancellableEvent here, unlike NeoForge; only the spawn flag exists.
 */
public class FinalizeSpawnEvent extends LivingEvent {
    private final Level level;
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob mob, Level level, MobSpawnType spawnType) {
        super(mob);
        this.level = level;
        this.spawnType = spawnType;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public Level getLevel() {
        return level;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }

    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }
}
