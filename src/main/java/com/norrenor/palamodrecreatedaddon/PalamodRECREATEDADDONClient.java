/*
 * Client-only entry point. Its constructor adds a config screen factory and three ClientModEvents
 * listeners to the mod bus. Separately, a static annotated method logs during client setup.
 */
package com.norrenor.palamodrecreatedaddon;

import com.norrenor.palamodrecreatedaddon.init.ClientModEvents;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = PalamodRECREATEDADDON.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = PalamodRECREATEDADDON.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PalamodRECREATEDADDONClient {
    public PalamodRECREATEDADDONClient(ModContainer container) {
        // Supplies the built-in configuration screen, built from this mod's registered configs, to
        // the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // ClientModEvents' setup and renderer handlers are mod-bus events, which its game-bus
        // annotation cannot take.
        container.getEventBus().addListener(ClientModEvents::onClientSetup);
        container.getEventBus().addListener(ClientModEvents::registerRenderers);
        container.getEventBus().addListener(ClientModEvents::registerLayerDefinitions);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        PalamodRECREATEDADDON.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Logs the account name from the current client session.
        PalamodRECREATEDADDON.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
