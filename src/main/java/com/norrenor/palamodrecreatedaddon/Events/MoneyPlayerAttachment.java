/*
 * Holds a player's money balance and a flag recording whether the first-login gift was handed out,
 * stored as a data attachment. CODEC saves both values under the keys "money" and "moneyGiven".
 * The static helpers look up the attachment on a ServerPlayer and forward to the instance methods.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Grades.ModAttachments;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerPlayer;

public class MoneyPlayerAttachment {
	/**
	 * Reads through the getters and rebuilds through the two-argument constructor, so a saved
	 * negative balance is raised to 0 on load.
	 */
	public static final Codec<MoneyPlayerAttachment> CODEC = RecordCodecBuilder.create(instance -> instance
			.group(
					Codec.LONG.fieldOf("money").forGetter(MoneyPlayerAttachment::getMoneyValue),
					Codec.BOOL.fieldOf("moneyGiven").forGetter(MoneyPlayerAttachment::isMoneyGiven))
			.apply(instance, MoneyPlayerAttachment::new));
	private long money;
	private boolean moneyGiven;

	public MoneyPlayerAttachment() {
		this(0L, false);
	}

	/**
	 * Negative starting balances are clamped to 0.
	 */
	public MoneyPlayerAttachment(long money, boolean moneyGiven) {
		this.money = Math.max(0L, money);
		this.moneyGiven = moneyGiven;
	}

	public long getMoneyValue() {
		return money;
	}

	public void setMoney(long amount) {
		this.money = Math.max(0L, amount);
	}

	/**
	 * Zero and negative amounts are ignored rather than subtracted.
	 */
	public void addMoney(long amount) {
		if (amount <= 0) {
			return;
		}
		this.money += amount;
	}

	/**
	 * All or nothing: with a balance of 50, removing 80 returns false and leaves 50, while
	 * removing 30 leaves 20 and returns true. A non-positive amount changes nothing and reports
	 * success.
	 */
	public boolean removeMoney(long amount) {
		if (amount <= 0) {
			return true;
		}
		if (this.money < amount) {
			return false;
		}
		this.money -= amount;
		return true;
	}

	public boolean isMoneyGiven() {
		return moneyGiven;
	}

	public void setMoneyGiven(boolean moneyGiven) {
		this.moneyGiven = moneyGiven;
	}

	/**
	 * getData returns the player's attachment, creating one with 0 money and the flag false if the
	 * player has none yet.
	 */
	public static long getMoney(ServerPlayer player) {
		return player.getData(ModAttachments.MONEY_PLAYER.get()).getMoneyValue();
	}

	public static void setMoney(ServerPlayer player, long money) {
		player.getData(ModAttachments.MONEY_PLAYER.get()).setMoney(money);
	}

	public static void addMoney(ServerPlayer player, long money) {
		player.getData(ModAttachments.MONEY_PLAYER.get()).addMoney(money);
	}

	public static boolean removeMoney(ServerPlayer player, long money) {
		return player.getData(ModAttachments.MONEY_PLAYER.get()).removeMoney(money);
	}

}
