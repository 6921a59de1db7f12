// Stand-in for Minecraft's Wolf: tamed or wild.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Wolf extends Animal {
    private boolean tame;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        // Always false here, as nothing sets it.
        return tame;
    }
}
