/*
 * Greets each player on login. It resets the player's chat page through ChatManager, grants a
 * one-time starting balance, prints the addon banner with its command list and a clickable editor
 * link, then syncs chat channels. The one-time gift is guarded by the moneyGiven flag on
 * MoneyPlayerAttachment, which is set right after the grant, so later logins skip it. The banner
 * and channel sync run on every login.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelSyncService;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatManager;
import com.norrenor.palamodrecreatedaddon.API.Grades.ModAttachments;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class MoneyPlayerEvents {

	private MoneyPlayerEvents () {}

	/**
	 * Each entry is shown as one chat line, in this order, under the command heading. The last
	 * entry serves as a heading for the clickable link sent after the list.
	 */
	private static final List<String> MOD_COMMANDS = List.of(
			"/grade create - crée des grade",
			"/grade add - Ajouter un garde a un joueur",
			"/grade remove -enlever un grade crée",
			"/grade reload",
			"/grade permadd - ajoute des permission a des grades",
			"/f create -crée une faction",
			"/f info",
			"/f map",
			"/jobs",
			"/createchannel -permet de crée un canal de chat specifique public ou priver",
			"/channeljoin - permet de rejoindre un canal de chat",
			"/market - pour acceder au adminshop",
			"/money -acced a l'argen de votre compte",
			"/minage",
			"/sell",
			"/sell add",
			"/sell remove",
			"/sell reload",
			"/colisium  /colisium eassy/facile /normal /hard/dificile /nightmare/cauchemar",
			"/dungeon",
			"/dungeon create,pay,close open, perm",
			"/chalk ,magic cancel, magic setpose,create",
			"Magical Chalk Studio for Structure Editor:");

	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			UUID playerId = player.getUUID();
			// Called with the player's UUID at the start of every login, before any money
			// handling.
			ChatManager.prevPage(playerId);

			MoneyPlayerAttachment data = player.getData(ModAttachments.MONEY_PLAYER.get());
			// Shows the player the current flag value on every login, whether or not the gift is
			// granted.
			player.sendSystemMessage(Component.literal("moneyGiven = " + data.isMoneyGiven()));
			if (!data.isMoneyGiven()) {
				// Premier login : 100$ offerts via la commande money
				player.getServer().getCommands().performPrefixedCommand(
						player.getServer().createCommandSourceStack().withPermission(4),
						"money add " + player.getGameProfile().getName() + " 100");
				// Set after the command so this block runs once per player: on every later login
				// the flag reads true.
				data.setMoneyGiven(true);
				player.sendSystemMessage(Component.literal("§a✦ Bienvenue ! 100$ ont été ajoutés ✦"));
			}

			sendAddonWelcome(player);
			// Channel sync runs last, after all welcome messages have been sent.
			ChannelSyncService.syncPlayer(player);
		}
	}

	private static void sendAddonWelcome(ServerPlayer player) {
		// Falls back to "inconnue" when the mod container is not found, so the banner always has a
		// version line.
		String version = ModList.get().getModContainerById("palamodrecreatedaddon")
			.map(container -> container.getModInfo().getVersion().toString())
			.orElse("inconnue");

		player.sendSystemMessage(Component.literal("///////////////////////////////////").withStyle(ChatFormatting.GREEN));
		player.sendSystemMessage(Component.literal("**********[PalamodsAddon]**********").withStyle(ChatFormatting.GREEN));
		player.sendSystemMessage(Component.literal("*********[Version:" + version + "]*****").withStyle(ChatFormatting.GREEN));
		player.sendSystemMessage(Component.literal("*********[Auteur:ExampleDev]**********").withStyle(ChatFormatting.GREEN));
		player.sendSystemMessage(Component.literal("***********************************").withStyle(ChatFormatting.GREEN));
		player.sendSystemMessage(Component.literal("///////////////////////////////////").withStyle(ChatFormatting.GREEN));
		player.sendSystemMessage(Component.empty());

		player.sendSystemMessage(Component.literal("Commandes du mod :").withStyle(ChatFormatting.DARK_GREEN));
		for (String command : MOD_COMMANDS) {
			player.sendSystemMessage(Component.literal(" - " + command).withStyle(ChatFormatting.GREEN));
		}

		// Aqua, underlined text; when clicked, it asks the client to open the editor's web page.
		Component link = Component.literal("Magical Chalk Studio - Structure Editor")
			.withStyle(style -> style
				.withColor(ChatFormatting.AQUA)
				.withUnderlined(true)
				.withClickEvent(new ClickEvent(
					ClickEvent.Action.OPEN_URL,
					"https://code.example/studio/Magical-Chalk-Studio")));

		player.sendSystemMessage(link);
		player.sendSystemMessage(Component.empty());
	}

}
