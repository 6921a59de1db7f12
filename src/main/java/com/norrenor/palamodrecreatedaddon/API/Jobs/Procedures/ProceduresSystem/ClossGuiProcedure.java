/*
 * Any entity that is not a player, null included, is ignored; for a player, closeContainer shuts
 * the open menu.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Closes the menu a player has open.
 */
public class ClossGuiProcedure {
    public static void execute(Entity entity) {
        if (entity instanceof Player player) {
            player.closeContainer();
        }
    }
}
