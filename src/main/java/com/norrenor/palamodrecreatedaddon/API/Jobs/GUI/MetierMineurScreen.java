/*
 * Screen for the job keyed "mineur". MetierScreen does the drawing; this class supplies only the
 * close button's message.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.GUI;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierMineurMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierMineurButtonMessage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class MetierMineurScreen extends MetierScreen<MetierMineurMenu> {
	public MetierMineurScreen(MetierMineurMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "mineur");
	}

	@Override
	protected void pressClose() {
		PacketDistributor.sendToServer(new MetierMineurButtonMessage(0, x, y, z));
		// After button 0 is sent to the server, the same handler also runs on the client with the
		// same arguments.
		MetierMineurButtonMessage.handleButtonAction(entity, 0, x, y, z);
	}
}
