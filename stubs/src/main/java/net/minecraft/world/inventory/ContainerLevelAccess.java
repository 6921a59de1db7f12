// Stand-in for Minecraft's ContainerLevelAccess: the level and position a menu was opened at.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {
    };

    static ContainerLevelAccess create(Level level, BlockPos pos) {
        // The level and position are dropped, unlike Minecraft, whose access keeps them for
        // evaluate.
        return new ContainerLevelAccess() {
        };
    }
}
