/*
 * Screen for the job keyed "alchimiste". All drawing comes from MetierScreen; only the close
 * button's message type is given here.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.GUI;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierAlchemisteMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierAlchemisteButtonMessage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class MetierAlchemisteScreen extends MetierScreen<MetierAlchemisteMenu> {
	public MetierAlchemisteScreen(MetierAlchemisteMenu container, Inventory inventory, Component text) {
		super(container, inventory, text, "alchimiste");
	}

	@Override
	protected void pressClose() {
		PacketDistributor.sendToServer(new MetierAlchemisteButtonMessage(0, x, y, z));
		// After button 0 is sent to the server, the same handler also runs on the client with the
		// same arguments.
		MetierAlchemisteButtonMessage.handleButtonAction(entity, 0, x, y, z);
	}
}
