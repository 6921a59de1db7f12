/*
 * Static front end over EconomySavedData that fetches the data from the server on every call.
 * Player-based methods first refresh the stored display name from the game profile and then
 * delegate. The UUID-based overloads take the name as an argument. Non-positive amounts are
 * handled before any lookup: addMoney and createPendingPayment do nothing, removeMoney returns
 * true, and transfer returns false. format clamps an amount at zero and renders it with
 * space-grouped thousands and a trailing "$".
 */
package com.norrenor.palamodrecreatedaddon.API.Economy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class MoneyManager {
    /**
     * Initialised in the static block at the end of the class. DecimalFormat is not thread-safe,
     * so this shared instance relies on being called from one thread at a time.
     */
    private static final DecimalFormat MONEY_FORMAT;

    private MoneyManager() {
    }

    public static EconomySavedData getData(MinecraftServer server) {
        return EconomySavedData.get(server);
    }

    public static void updatePlayerName(ServerPlayer player) {
        EconomySavedData data = getData(player.server);
        data.updateName(player.getUUID(), player.getGameProfile().getName());
        data.setDirty();
    }

    public static long getBalance(ServerPlayer player) {
        // Even a read records the player's current name, which also marks the data dirty.
        updatePlayerName(player);
        return getData(player.server).getBalance(player.getUUID());
    }

    public static long getBalance(MinecraftServer server, UUID uuid) {
        return getData(server).getBalance(uuid);
    }

    public static void addMoney(ServerPlayer player, long amount) {
        if (amount <= 0L) {
            return;
        }
        EconomySavedData data = getData(player.server);
        data.updateName(player.getUUID(), player.getGameProfile().getName());
        data.addMoney(player.getUUID(), amount);
        data.setDirty();
    }

    public static void addMoney(MinecraftServer server, UUID uuid, String name, long amount) {
        if (amount <= 0L) {
            return;
        }
        EconomySavedData data = getData(server);
        data.updateName(uuid, name);
        data.addMoney(uuid, amount);
        data.setDirty();
    }

    public static boolean removeMoney(ServerPlayer player, long amount) {
        if (amount <= 0L) {
            // A non-positive amount returns true here, while EconomySavedData.removeMoney returns
            // false for the same input. Callers treat "nothing to remove" as success.
            return true;
        }
        EconomySavedData data = getData(player.server);
        data.updateName(player.getUUID(), player.getGameProfile().getName());
        boolean success = data.removeMoney(player.getUUID(), amount);
        if (success) {
            data.setDirty();
        }
        return success;
    }

    public static boolean removeMoney(MinecraftServer server, UUID uuid, String name, long amount) {
        if (amount <= 0L) {
            // Same rule as the player overload: a non-positive amount succeeds without touching
            // the data.
            return true;
        }
        EconomySavedData data = getData(server);
        data.updateName(uuid, name);
        boolean success = data.removeMoney(uuid, amount);
        if (success) {
            data.setDirty();
        }
        return success;
    }

    public static boolean transfer(ServerPlayer from, ServerPlayer to, long amount) {
        if (amount <= 0L) {
            return false;
        }
        // Both players are assumed to be on the same server, because only from's server is used to
        // fetch the data.
        EconomySavedData data = getData(from.server);
        data.updateName(from.getUUID(), from.getGameProfile().getName());
        data.updateName(to.getUUID(), to.getGameProfile().getName());
        boolean success = data.transfer(from.getUUID(), to.getUUID(), amount);
        if (success) {
            data.setDirty();
        }
        return success;
    }

    public static void createPendingPayment(ServerPlayer sender, ServerPlayer target, long amount) {
        if (amount <= 0L) {
            return;
        }
        EconomySavedData data = getData(sender.server);
        data.updateName(sender.getUUID(), sender.getGameProfile().getName());
        data.updateName(target.getUUID(), target.getGameProfile().getName());
        // Replaces any earlier pending amount from this sender to this target.
        data.createPendingPayment(sender.getUUID(), target.getUUID(), amount);
        data.setDirty();
    }

    public static long getPendingPayment(ServerPlayer target, ServerPlayer sender) {
        // Refreshes both names before the read. The lookup order is target first, then sender,
        // matching EconomySavedData.
        updatePlayerName(target);
        updatePlayerName(sender);
        return getData(target.server).getPendingPayment(target.getUUID(), sender.getUUID());
    }

    /**
     * There is no amount check here, because the data layer returns false when nothing is pending
     * or the sender cannot pay.
     */
    public static boolean confirmPendingPayment(ServerPlayer target, ServerPlayer sender) {
        EconomySavedData data = getData(target.server);
        data.updateName(target.getUUID(), target.getGameProfile().getName());
        data.updateName(sender.getUUID(), sender.getGameProfile().getName());
        boolean success = data.confirmPendingPayment(target.getUUID(), sender.getUUID());
        if (success) {
            data.setDirty();
        }
        return success;
    }

    public static String format(long amount) {
        // For example, 1234567 becomes "1 234 567$", and a negative amount such as -5 is shown as
        // 0.
        return MONEY_FORMAT.format(Math.max(0L, amount)) + "$";
    }

    static {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // Locale.US supplies the other symbols, and only the grouping separator is replaced with a
        // space.
        symbols.setGroupingSeparator(' ');
        // "#,###" groups digits in threes and has no fraction part, which fits the whole-number
        // long amounts.
        MONEY_FORMAT = new DecimalFormat("#,###", symbols);
    }
}
