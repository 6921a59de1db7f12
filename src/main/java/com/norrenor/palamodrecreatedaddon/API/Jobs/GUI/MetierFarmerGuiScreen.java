/*
 * Screen for the job keyed "fermier". The panel, bar and labels all come from MetierScreen; this
 * class only picks the close button's message.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.GUI;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierFarmerGuiMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierFarmerGuiButtonMessage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class MetierFarmerGuiScreen extends MetierScreen<MetierFarmerGuiMenu> {
	public MetierFarmerGuiScreen(MetierFarmerGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "fermier");
	}

	@Override
	protected void pressClose() {
		PacketDistributor.sendToServer(new MetierFarmerGuiButtonMessage(0, x, y, z));
		// After button 0 is sent to the server, the same handler also runs on the client with the
		// same arguments.
		MetierFarmerGuiButtonMessage.handleButtonAction(entity, 0, x, y, z);
	}
}
