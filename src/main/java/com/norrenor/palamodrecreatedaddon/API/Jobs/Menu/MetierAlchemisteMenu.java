package com.norrenor.palamodrecreatedaddon.API.Jobs.Menu;

import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Menu of the alchimiste job screen, laid out as the jobs menu.
 */
public class MetierAlchemisteMenu extends JobsMenu {
    public MetierAlchemisteMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        // Only the registered menu type differs from JOBS; the position handling is the same as
        // JobsMenu.
        super(ModMenus.METIER_ALCHEMISTE.get(), id, inv, extraData);
    }
}
