/*
 * Exchanges one item for money: one matching item is taken from a server player's inventory, then
 * the amount is credited through MoneyManager, and the Palamod Money variable is reset to the new
 * balance and flagged for sync.
 */
package com.norrenor.palamodrecreatedaddon.init.PalamodMoneyfixprofil;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.silwox.palamod.network.PalamodModVariables;

public class MoneyProcessProcedure {
	public static void execute(Entity entity, Item itemToConsume, long amount) {
		if (entity instanceof ServerPlayer player) {
			ItemStack stackToRemove = new ItemStack(itemToConsume);
			// With a limit of 1, at most one item is removed, matched by item type only; the
			// returned count is the number removed, so zero means the player had none and nothing
			// is paid.
			boolean removed = player.getInventory().clearOrCountMatchingItems(stack -> stack.getItem() == stackToRemove.getItem(), 1, player.inventoryMenu.getCraftSlots()) > 0;

			if (!removed) {
				return;
			}

			MoneyManager.addMoney(player, amount);
			PalamodModVariables.PlayerVariables vars = player.getData(PalamodModVariables.PLAYER_VARIABLES);
			vars.Money = MoneyManager.getBalance(player);
			vars.markSyncDirty();
			player.displayClientMessage(Component.literal("§e+" + amount + "$"), true);
		}
	}
}
