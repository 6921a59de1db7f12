package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Faction.Faction;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionSavedData;
import com.norrenor.palamodrecreatedaddon.API.Grades.GradeConfigManager;
import com.norrenor.palamodrecreatedaddon.API.Manager.Perms;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Public chat is shown in the grades file's chat_format: grade prefix, player, faction, message.
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class ChatEvents {
    private ChatEvents() {}

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        // The raw text is used, so any formatting the player typed ends up as plain text inside
        // chat_format, and the whole line is sent as one literal component.
        event.setMessage(Component.literal(format(event.getPlayer(), event.getRawText())));
    }

    /**
     * The player's name takes their grade's colour; a player without a faction shows as "aucune".
     */
    public static String format(ServerPlayer player, String message) {
        // Faction data is read from the overworld's saved data in every dimension; a null faction
        // reaches formatChat as a null display name.
        Faction faction = FactionSavedData.get(player.server.overworld()).getFactionOf(player.getUUID());
        // RESET ends the grade colour right after the name so it does not run into the parts that
        // follow.
        String name = Perms.getNameColor(player) + player.getGameProfile().getName() + ChatFormatting.RESET;
        return GradeConfigManager.formatChat(name, Perms.getGrade(player), faction == null ? null : faction.displayName(), message);
    }
}
