/*
 * Holds the last HUD values received from the server in static fields, which are written by update
 * and read by the HUD overlay every frame.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

public final class FactionClientState {
    public static boolean inFaction = false;
    public static String factionName = "";
    public static int power = 0;
    public static int maxPower = 0;
    public static int claims = 0;

    private FactionClientState() {}

    /**
     * Replaces all five values at once, so the overlay always sees one complete snapshot.
     */
    public static void update(boolean inFactionValue, String factionNameValue, int powerValue, int maxPowerValue, int claimsValue) {
        inFaction = inFactionValue;
        factionName = factionNameValue;
        power = powerValue;
        maxPower = maxPowerValue;
        claims = claimsValue;
    }
}
