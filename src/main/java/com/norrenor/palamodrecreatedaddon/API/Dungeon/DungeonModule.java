package com.norrenor.palamodrecreatedaddon.API.Dungeon;

import com.norrenor.palamodrecreatedaddon.Events.ColisiumEvents;

import net.neoforged.bus.api.IEventBus;

/**
 * Point d'entrée du système Dungeon + Colisium.
 */
public final class DungeonModule {

    private DungeonModule() {
    }

    public static void init(IEventBus modBus) {
        // Rien à enregistrer sur le bus du mod
    }

    /**
     * Sets up the internal colisium state; nothing is put on the mod bus.
     */
    public static void register() {
        ColisiumEvents.registerInternalState();
    }
}
