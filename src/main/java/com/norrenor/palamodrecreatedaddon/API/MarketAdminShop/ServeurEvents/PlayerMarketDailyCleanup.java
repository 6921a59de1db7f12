/*
 * Once per calendar date, during the 00:00 minute of the server's local clock, deletes every
 * market listing in the "Joueur" category. It reads the wall clock on each post-tick event rather
 * than game time. The static lastCleanupDay lets the roughly 1200 ticks of that minute trigger
 * only one run. The removal acts on the overworld's MarketSavedData, logs how many listings were
 * removed, and marks the data dirty so the change is saved.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ServeurEvents;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;
import com.norrenor.palamodrecreatedaddon.PalamodRECREATEDADDON;

import java.time.LocalDate;
import java.time.LocalDateTime;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Netoie automatiquement les annonces de la catégorie "Joueur" chaque jour à 00:00.
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class PlayerMarketDailyCleanup {

    /**
     * Held only in memory and never saved, so a restart during the 00:00 minute lets the cleanup
     * run again that day.
     */
    private static LocalDate lastCleanupDay = null;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        // A day whose 00:00 minute passes with no tick at all gets no cleanup.
        if (now.getHour() != 0 || now.getMinute() != 0) {
            return;
        }

        LocalDate today = now.toLocalDate();
        // On the first run lastCleanupDay is null, equals returns false and the cleanup goes
        // ahead.
        if (today.equals(lastCleanupDay)) {
            return;
        }
        // Recorded before cleaning, so the remaining ticks of the same minute return at the check
        // above.
        lastCleanupDay = today;

        ServerLevel overworld = server.overworld();
        if (overworld != null) {
            cleanupPlayerListings(overworld);
        }
    }

    private static void cleanupPlayerListings(ServerLevel level) {
        MarketSavedData data = MarketSavedData.get(level);
        if (data == null) {
            return;
        }
        int removed = data.getMarketData().removeListingsByCategory("Joueur");
        PalamodRECREATEDADDON.LOGGER.info(
                "[MARKET] Nettoyage quotidien catégorie Joueur -> {} annonces supprimées",
                removed);
        // Without setDirty the removals would stay in memory and could be lost when the world is
        // saved and reloaded.
        data.setDirty();
    }
}
