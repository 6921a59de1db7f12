/*
 * On every server player tick, the Palamod Money variable is made equal to the MoneyManager
 * balance, so that variable mirrors the balance.
 */
package com.norrenor.palamodrecreatedaddon.init.PalamodMoneyfixprofil;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.silwox.palamod.network.PalamodModVariables;

// Keeps the Palamod-facing money variable in sync with the MoneyManager balance
@EventBusSubscriber
public class MoneySyncPlayerVariablesEvent {
    private MoneySyncPlayerVariablesEvent() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PalamodModVariables.PlayerVariables variables = player.getData(PalamodModVariables.PLAYER_VARIABLES);
        long realBalance = MoneyManager.getBalance(player);
        // The variables are marked dirty only when the value differs, so an unchanged balance does
        // not send a sync each tick. ExternalMoneyCompatHandler's HIGH-priority tick handler runs
        // first and reads Money before this overwrites it.
        if (variables.Money != realBalance) {
            variables.Money = realBalance;
            variables.markSyncDirty();
        }
    }
}
