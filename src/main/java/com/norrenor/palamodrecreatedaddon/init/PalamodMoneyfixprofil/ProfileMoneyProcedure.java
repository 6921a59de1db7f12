/*
 * Returns a player's money as text. On the server, the MoneyManager balance is used and the
 * Palamod Money variable is corrected to match it. On any other player, the synced Money variable
 * is rounded. A null or non-player entity gives an empty string.
 */
package com.norrenor.palamodrecreatedaddon.init.PalamodMoneyfixprofil;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.silwox.palamod.network.PalamodModVariables;

public class ProfileMoneyProcedure {
    public static String execute(Entity entity) {
        if (entity == null)
            return "";
        if (entity instanceof ServerPlayer serverPlayer) {
            // Synchronise réellement le montant en le récupérant depuis le MoneyManager
            long balance = MoneyManager.getBalance(serverPlayer);
            if (serverPlayer.getData(PalamodModVariables.PLAYER_VARIABLES).Money != balance) {
                serverPlayer.getData(PalamodModVariables.PLAYER_VARIABLES).Money = balance;
                serverPlayer.getData(PalamodModVariables.PLAYER_VARIABLES).markSyncDirty();
            }
            return String.valueOf(balance);
        } else if (entity instanceof Player player) {
            // Rounding drops the decimal part, so 12.6 shows as 13. This is the value last synced
            // to this player, not a fresh MoneyManager read.
            return String.valueOf(Math.round(player.getData(PalamodModVariables.PLAYER_VARIABLES).Money));
        }
        return "";
    }
}
