/*
 * Persists the chat channels through the vanilla saved-data system. save writes every channel held
 * by ChatManager except global into a "channels" list, and load pushes each stored channel back
 * into ChatManager. The instance keeps no fields of its own; it exists so the data storage calls
 * save.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Saves ChatManager's channels (except "global") in the overworld's data.
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class ChannelSavedData extends SavedData {

    /**
     * Both suppliers give an instance with no fields, because the channel state itself sits in
     * ChatManager.
     */
    private static final Factory<ChannelSavedData> FACTORY =
            new Factory<>(ChannelSavedData::new, ChannelSavedData::load, null);

    public static ChannelSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(FACTORY, "palamod_channels");
    }

    /** On start, ChatManager starts from scratch, then receives the saved channels. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Clearing first leaves only global, so the channels loaded next are not mixed with those
        // of an earlier server in the same process.
        ChatManager.clear();
        get(event.getServer().overworld());
    }

    /** The channels live in ChatManager: they are written at every save. */
    @Override
    public boolean isDirty() {
        return true;
    }

    public static ChannelSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag channels = tag.getList("channels", Tag.TAG_COMPOUND);
        // Registering by id replaces any channel already held under that id.
        for (int i = 0; i < channels.size(); i++) ChatManager.registerChannel(ChatChannel.load(channels.getCompound(i)));
        return new ChannelSavedData();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag channels = new ListTag();
        for (ChatChannel channel : ChatManager.getAllChannels()) {
            if (!ChatManager.GLOBAL_ID.equals(channel.getId())) channels.add(channel.save());
        }
        tag.put("channels", channels);
        return tag;
    }
}
