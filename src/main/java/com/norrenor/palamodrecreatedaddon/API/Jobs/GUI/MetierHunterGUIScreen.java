/*
 * Screen for the job keyed "chasseur". Drawing is inherited from MetierScreen, and only the
 * message sent by the close button is chosen here.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.GUI;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierHunterGUIMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierHunterGUIButtonMessage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class MetierHunterGUIScreen extends MetierScreen<MetierHunterGUIMenu> {
	public MetierHunterGUIScreen(MetierHunterGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "chasseur");
	}

	@Override
	protected void pressClose() {
		PacketDistributor.sendToServer(new MetierHunterGUIButtonMessage(0, x, y, z));
		// After button 0 is sent to the server, the same handler also runs on the client with the
		// same arguments.
		MetierHunterGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
	}
}
