/*
 * Persistent world data that owns the MarketData used by the market. get always looks it up in the
 * overworld's data storage under DATA_NAME, so every dimension shares one copy. The factory
 * creates an empty instance when nothing is saved and otherwise calls load.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;

public class MarketSavedData extends SavedData {
	public static final String DATA_NAME = "palamod_market";
	private final MarketData marketData = new MarketData();

	public MarketData getMarketData() {
		return marketData;
	}

	public static void ensureDefaultCategories(ServerLevel level) {
		MarketSavedData data = get(level);
		// Ensure main 'joueur' (player listings) category exists
		if (data.getMarketData().getCategory("joueur") == null) {
			data.getMarketData().addCategory("joueur", new ItemStack(Items.PLAYER_HEAD));
			// Without marking dirty, the added category would not be written at the next save.
			data.setDirty();
		}
	}

	public static MarketSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
		MarketSavedData data = new MarketSavedData();
		data.marketData.load(registries, tag);
		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		// Merges rather than replaces, so keys already in the passed tag are kept.
		tag.merge(marketData.save(registries));
		return tag;
	}

	public static MarketSavedData get(ServerLevel level) {
		return level.getServer().overworld().getDataStorage().
				computeIfAbsent(new Factory<>(MarketSavedData::new, MarketSavedData::load), DATA_NAME);
	}
}
