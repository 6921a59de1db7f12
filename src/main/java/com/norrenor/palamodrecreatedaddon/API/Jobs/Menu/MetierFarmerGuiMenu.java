package com.norrenor.palamodrecreatedaddon.API.Jobs.Menu;

import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Menu of the fermier job screen, laid out as the jobs menu.
 */
public class MetierFarmerGuiMenu extends JobsMenu {
    public MetierFarmerGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        // Only the registered menu type differs from JOBS; everything else comes from JobsMenu.
        super(ModMenus.METIER_FARMER_GUI.get(), id, inv, extraData);
    }
}
