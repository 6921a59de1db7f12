package com.norrenor.palamodrecreatedaddon.API.Jobs.Menu;

import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Menu of the mineur job screen, laid out as the jobs menu.
 */
public class MetierMineurMenu extends JobsMenu {
    public MetierMineurMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        // Only the registered menu type differs from JOBS; everything else comes from JobsMenu.
        super(ModMenus.METIER_MINEUR.get(), id, inv, extraData);
    }
}
