/*
 * Receives the HUD payload on the client and copies its five fields into FactionClientState for
 * the overlay to draw.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class FactionClientPayloadHandler {
    private FactionClientPayloadHandler() {}

    public static void handleFactionHud(FactionHudPayload payload, IPayloadContext context) {
        FactionClientState.update(payload.inFaction(), payload.factionName(), payload.power(), payload.maxPower(), payload.claims());
    }
}
