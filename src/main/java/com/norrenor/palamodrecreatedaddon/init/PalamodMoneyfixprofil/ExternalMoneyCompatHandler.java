package com.norrenor.palamodrecreatedaddon.init.PalamodMoneyfixprofil;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.silwox.palamod.network.PalamodModVariables;

/**
 * Turns rises in the Palamod money variable that the balance did not cause into deposits, so the
 * two stores stay in step.
 */
@EventBusSubscriber
public class ExternalMoneyCompatHandler {
    private static final String LAST_EXTERNAL_MONEY = "palamodrecreatedaddon_last_external_money";

    private ExternalMoneyCompatHandler() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();

        PalamodModVariables.PlayerVariables vars = player.getData(PalamodModVariables.PLAYER_VARIABLES);
        vars.Money = MoneyManager.getBalance(player);
        vars.markSyncDirty();
        // Record the synced value so the login sync itself is not seen as an external gain
        data.putDouble(LAST_EXTERNAL_MONEY, vars.Money);
    }

    // Runs before MoneySyncPlayerVariablesEvent rewrites Money to the balance, so a gain is read
    // before it is overwritten and is not paid twice.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        double externalMoney = player.getData(PalamodModVariables.PLAYER_VARIABLES).Money;
        // With no stored value yet, the current amount counts as the baseline, so the first tick
        // adds nothing.
        double lastExternalMoney = data.contains(LAST_EXTERNAL_MONEY) ? data.getDouble(LAST_EXTERNAL_MONEY) : externalMoney;

        if (externalMoney > lastExternalMoney) {
            // Rounds the gain to whole units, so 0.4 gives 0 and adds nothing while 0.6 gives 1.
            long delta = Math.round(externalMoney - lastExternalMoney);
            if (delta > 0) {
                MoneyManager.addMoney(player, delta);
                PalamodModVariables.PlayerVariables vars = player.getData(PalamodModVariables.PLAYER_VARIABLES);
                // Reads the balance back so the variable shows the new total and not only the
                // external amount.
                vars.Money = MoneyManager.getBalance(player);
                vars.markSyncDirty();
            }
        }

        // Stored every tick, even after a drop, as the balance that Money is rewritten to, so only a
        // rise since the last tick counts as new money.
        data.putDouble(LAST_EXTERNAL_MONEY, MoneyManager.getBalance(player));
    }
}
