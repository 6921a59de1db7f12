/*
 * Registers the mod's command trees each time the server posts RegisterCommandsEvent, handing the
 * same dispatcher to each command class in turn. Nothing here checks permissions or requirements;
 * each register method sets up its own.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Manager.ModCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.ChalkCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.ChannelCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.ColisiumCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.DungeonCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.EconomyCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.FactionCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.JobUnlockCommand;
import com.norrenor.palamodrecreatedaddon.Utils.Command.JobsCommand;
import com.norrenor.palamodrecreatedaddon.Utils.Command.MarketCommand;
import com.norrenor.palamodrecreatedaddon.Utils.Command.MiningCommands;
import com.norrenor.palamodrecreatedaddon.Utils.Command.SellCommand;
import com.norrenor.palamodrecreatedaddon.Utils.Command.SetJobsCommand;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class FactionCommandEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Every command class is registered on one dispatcher. In Brigadier, registering a literal
        // that already exists merges its children into the existing node, so two classes using the
        // same root literal extend one tree instead of replacing it.
        FactionCommands.register(event.getDispatcher());
        ModCommands.register(event.getDispatcher());
        EconomyCommands.register(event.getDispatcher());
        ChannelCommands.register(event.getDispatcher());
        JobsCommand.register(event.getDispatcher());
        JobUnlockCommand.register(event.getDispatcher());
        SetJobsCommand.register(event.getDispatcher());
        MarketCommand.register(event.getDispatcher());
        MiningCommands.register(event.getDispatcher());
        SellCommand.register(event.getDispatcher());
        // ChalkCommands receives the whole event rather than only the dispatcher, unlike the other
        // calls here.
        ChalkCommands.register(event);
        DungeonCommands.register(event.getDispatcher());
        ColisiumCommands.register(event.getDispatcher());
    }
}
