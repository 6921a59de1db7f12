/*
 * Registers the sell command tree with the server's command dispatcher whenever commands are
 * registered, leaving the command's structure to SellCommand.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.Utils.Command.SellCommand;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class SellCommandEvents {

	private SellCommandEvents() {
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		SellCommand.register(event.getDispatcher());
	}
}
