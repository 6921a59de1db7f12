/*
 * Registers the player-only /createchannel, /channeljoin and /setchannel trees and carries each
 * one out against the ChatChannel objects held by ChatManager. Each handler that takes a channel
 * name first resolves it through channel(), which lowercases the typed name and refuses the global
 * channel. It then checks rights: ownership, the channel's own moderation through canManage, or a
 * global permission from ChannelPermissionResolver. After membership, invitations or bans change,
 * the affected players are resynced. Every handler answers in chat and returns 1 when it acts and
 * 0 when it refuses.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelPermissionResolver;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelPermissions;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelRole;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelSyncService;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelVisibility;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatChannel;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatManager;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.FactionChannel.FactionChannelAutoManager;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.FactionChannel.FactionChannelPermissionHelper;
import com.norrenor.palamodrecreatedaddon.API.Faction.Faction;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /createchannel, /channeljoin and /setchannel (a channel managed by its owner, its
 * moderators or a player who has the matching setchannel.* permission).
 */
public final class ChannelCommands {
    private ChannelCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare form with only a name falls through to PUBLIC, the same as typing the public
        // literal.
        dispatcher.register(Commands.literal("createchannel")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .then(Commands.argument("nom", StringArgumentType.word())
                        .executes(ctx -> create(ctx, ChannelVisibility.PUBLIC))
                        .then(Commands.literal("public").executes(ctx -> create(ctx, ChannelVisibility.PUBLIC)))
                        .then(Commands.literal("private").executes(ctx -> create(ctx, ChannelVisibility.PRIVATE)))));

        dispatcher.register(Commands.literal("channeljoin")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .then(Commands.argument("nom", StringArgumentType.word()).executes(ChannelCommands::join)));

        // There is no requires beyond being a player, so rights are checked inside each handler
        // and refusals arrive as chat messages. The f literal takes no channel name because its
        // channel is derived from the player's faction.
        dispatcher.register(Commands.literal("setchannel")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .then(Commands.literal("delete").then(Commands.argument("nom", StringArgumentType.word()).executes(ChannelCommands::delete)))
                .then(Commands.literal("invite").then(Commands.argument("nom", StringArgumentType.word())
                        .then(Commands.argument("joueur", EntityArgument.player()).executes(ctx -> target(ctx, ChannelPermissions.INVITE)))))
                .then(Commands.literal("kick").then(Commands.argument("nom", StringArgumentType.word())
                        .then(Commands.argument("joueur", EntityArgument.player()).executes(ctx -> target(ctx, ChannelPermissions.KICK)))))
                .then(Commands.literal("ban").then(Commands.argument("nom", StringArgumentType.word())
                        .then(Commands.argument("joueur", EntityArgument.player()).executes(ctx -> target(ctx, ChannelPermissions.BAN)))))
                .then(Commands.literal("perm").then(Commands.argument("nom", StringArgumentType.word())
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .then(Commands.literal("moderator").executes(ctx -> perm(ctx, ChannelRole.MODERATOR)))
                                .then(Commands.literal("member").executes(ctx -> perm(ctx, ChannelRole.MEMBER))))))
                .then(Commands.literal("warn").then(Commands.argument("nom", StringArgumentType.word())
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .then(Commands.argument("raison", StringArgumentType.greedyString()).executes(ChannelCommands::warn)))))
                .then(Commands.literal("rules").then(Commands.argument("nom", StringArgumentType.word())
                        .then(Commands.argument("texte", StringArgumentType.greedyString()).executes(ChannelCommands::rules))))
                .then(Commands.literal("leave").then(Commands.argument("nom", StringArgumentType.word()).executes(ChannelCommands::leave)))
                .then(Commands.literal("f").executes(ChannelCommands::faction)));
    }

    /**
     * Sends a plain literal to one player; the § codes in the texts set the chat colour.
     */
    private static void say(ServerPlayer player, String text) {
        player.sendSystemMessage(Component.literal(text));
    }

    /** Rebuilds and sends the player's tabs after a change in their channels. */
    private static void resync(ServerPlayer player) {
        // The tab rebuild runs before the sync so that what is sent already reflects the change.
        ChatManager.rebuildPlayerTabs(player.getUUID());
        ChannelSyncService.syncPlayer(player);
    }

    /** The named channel (never "global"), or null with a message. */
    private static ChatChannel channel(ServerPlayer player, String name) {
        // Ids are stored lowercase (see create), so /channeljoin Trade finds a channel created as
        // trade or TRADE. Rejecting GLOBAL_ID here keeps every subcommand from joining, leaving,
        // deleting or moderating the global channel.
        ChatChannel channel = ChatManager.getChannel(name.toLowerCase(Locale.ROOT));
        if (channel == null || ChatManager.GLOBAL_ID.equals(channel.getId())) {
            say(player, "§cCanal introuvable : " + name);
            return null;
        }
        return channel;
    }

    /** Owner or moderator of the channel, or global permission. */
    private static boolean canManage(ServerPlayer player, ChatChannel channel, String perm) {
        // The permission string passed in is the one that names the subcommand, so each action has
        // its own global override. The refusal message is sent here, so callers only return 0.
        if (channel.canModerate(player.getUUID()) || ChannelPermissionResolver.hasGlobalPerm(player, perm)) return true;
        say(player, "§cTu n'as pas la permission de gérer ce canal.");
        return false;
    }

    private static int create(CommandContext<CommandSourceStack> ctx, ChannelVisibility visibility) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "nom");
        // The display name keeps the typed case while the id is lowercased, so Trade and trade
        // cannot both exist.
        String id = name.toLowerCase(Locale.ROOT);
        // Creation needs the CREATE global permission. This is checked before the duplicate test,
        // so a player without it never learns whether the name is taken.
        if (!ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.CREATE)) {
            say(player, "§cTu n'as pas la permission de créer un canal.");
            return 0;
        }
        if (ChatManager.getChannel(id) != null) {
            say(player, "§cCe canal existe déjà.");
            return 0;
        }
        ChatManager.registerChannel(new ChatChannel(id, name, visibility, player.getUUID()));
        // Only the creator is resynced here.
        resync(player);
        say(player, "§a[Canal] Canal " + (visibility == ChannelVisibility.PRIVATE ? "privé" : "public") + " " + name + " créé.");
        return 1;
    }

    private static int join(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        if (channel == null) return 0;
        if (channel.isMember(player.getUUID())) {
            say(player, "§eTu es déjà dans ce canal.");
            return 0;
        }
        // BYPASS_JOIN skips the ban, faction and privacy checks below in one go; the
        // already-member check above still applies.
        boolean bypass = ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.BYPASS_JOIN);
        // A ban can also be overridden by BYPASS_BAN alone.
        if (!bypass && channel.getBanned().contains(player.getUUID()) && !ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.BYPASS_BAN)) {
            say(player, "§cTu es banni de ce canal.");
            return 0;
        }
        // Faction channels are judged only by the faction helper; their visibility and invitation
        // list are not consulted.
        if (!bypass && channel.isFactionChannel() && !FactionChannelPermissionHelper.canJoinFactionChannel(player, channel)) {
            say(player, "§cCe canal est réservé à sa faction.");
            return 0;
        }
        // Example: a PRIVATE non-faction channel lets a player in only if they are on its invited
        // list or hold BYPASS_PRIVATE.
        if (!bypass && !channel.isFactionChannel() && channel.getVisibility() != ChannelVisibility.PUBLIC && !channel.getInvited().contains(player.getUUID())
                && !ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.BYPASS_PRIVATE)) {
            say(player, "§cCe canal est privé : il faut une invitation.");
            return 0;
        }
        // The invitation is used up on joining, so a player who later leaves a private channel
        // needs a new invitation to come back.
        channel.getInvited().remove(player.getUUID());
        channel.addMember(player.getUUID(), ChannelRole.MEMBER);
        resync(player);
        say(player, "§a[Canal] Tu as rejoint " + channel.getDisplayName() + ".");
        // Rules are shown only when some have been set with /setchannel rules.
        if (!channel.getRules().isEmpty()) say(player, "§e[Canal] Règles : " + channel.getRules());
        return 1;
    }

    private static int delete(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        if (channel == null) return 0;
        // Deletion is stricter than the other management actions: moderators cannot delete, only
        // the owner or a holder of DELETE.
        if (!player.getUUID().equals(channel.getOwner()) && !ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.DELETE)) {
            say(player, "§cSeul le propriétaire peut supprimer ce canal.");
            return 0;
        }
        ChatManager.deleteChannel(channel.getId());
        // All online players are synced, not just the caller, because other members may still have
        // a tab for the deleted channel.
        for (ServerPlayer online : player.server.getPlayerList().getPlayers()) ChannelSyncService.syncPlayer(online);
        say(player, "§a[Canal] Canal " + channel.getDisplayName() + " supprimé.");
        return 1;
    }

    /** invite, kick and ban: the target player cannot be the owner. */
    private static int target(CommandContext<CommandSourceStack> ctx, String perm) throws CommandSyntaxException {
        // The perm string both picks the branch below and is the permission canManage checks.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // The target is resolved first; if that player is not online, EntityArgument throws and
        // the command fails before any channel lookup.
        ServerPlayer target = EntityArgument.getPlayer(ctx, "joueur");
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        if (channel == null || !canManage(player, channel, perm)) return 0;
        // This owner check applies to all three actions, invite included.
        if (target.getUUID().equals(channel.getOwner())) {
            say(player, "§cImpossible : c'est le propriétaire du canal.");
            return 0;
        }
        String name = target.getGameProfile().getName();
        // An invite only adds the UUID to the invited set and tells the target the exact join
        // command. Membership is untouched, so there is no resync.
        if (perm.equals(ChannelPermissions.INVITE)) {
            channel.getInvited().add(target.getUUID());
            say(target, "§e[Canal] Invitation au canal " + channel.getDisplayName() + " : /channeljoin " + channel.getId());
            say(player, "§a[Canal] " + name + " est invité.");
            return 1;
        }
        // Only kick requires the target to be a member; a ban goes ahead on a non-member, so it
        // can block a future join.
        if (perm.equals(ChannelPermissions.KICK) && !channel.isMember(target.getUUID())) {
            say(player, "§c" + name + " n'est pas dans ce canal.");
            return 0;
        }
        channel.removeMember(target.getUUID());
        if (perm.equals(ChannelPermissions.BAN)) {
            // A ban also drops any pending invitation and records the UUID in the banned set that
            // join checks.
            channel.getInvited().remove(target.getUUID());
            channel.getBanned().add(target.getUUID());
        }
        // Only the target's channels changed, so only the target is resynced.
        resync(target);
        String action = perm.equals(ChannelPermissions.BAN) ? "banni" : "exclu";
        say(target, "§c[Canal] Tu as été " + action + " du canal " + channel.getDisplayName() + ".");
        say(player, "§a[Canal] " + name + " a été " + action + ".");
        return 1;
    }

    private static int perm(CommandContext<CommandSourceStack> ctx, ChannelRole role) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(ctx, "joueur");
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        if (channel == null) return 0;
        // Role changes are limited to the owner or a holder of PERM; moderators cannot promote or
        // demote.
        if (!player.getUUID().equals(channel.getOwner()) && !ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.PERM)) {
            say(player, "§cSeul le propriétaire peut changer les rôles.");
            return 0;
        }
        // The owner is excluded as a target, so their role is never overwritten with moderator or
        // member.
        if (!channel.isMember(target.getUUID()) || target.getUUID().equals(channel.getOwner())) {
            say(player, "§cCe joueur n'est pas un membre de ce canal.");
            return 0;
        }
        // addMember is called again for an existing member with the new role; no resync is done
        // for a role change.
        channel.addMember(target.getUUID(), role);
        // The enum name is lowercased for display, e.g. MODERATOR becomes moderator.
        say(player, "§a[Canal] " + target.getGameProfile().getName() + " est maintenant " + role.name().toLowerCase(Locale.ROOT) + ".");
        return 1;
    }

    private static int warn(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(ctx, "joueur");
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        // A warning is only a message: nothing is stored, and the target need not be a member of
        // the channel.
        if (channel == null || !canManage(player, channel, ChannelPermissions.WARN)) return 0;
        // raison is a greedy string, so it takes the rest of the line, spaces included.
        say(target, "§e[Canal " + channel.getDisplayName() + "] Avertissement : " + StringArgumentType.getString(ctx, "raison"));
        say(player, "§a[Canal] Avertissement envoyé.");
        return 1;
    }

    private static int rules(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        if (channel == null || !canManage(player, channel, ChannelPermissions.RULES)) return 0;
        // The new text replaces any previous rules; join shows it to each new member.
        channel.setRules(StringArgumentType.getString(ctx, "texte"));
        say(player, "§a[Canal] Règles enregistrées.");
        return 1;
    }

    private static int leave(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ChatChannel channel = channel(player, StringArgumentType.getString(ctx, "nom"));
        if (channel == null) return 0;
        // The owner may not leave, and a non-member gets the same refusal.
        if (!channel.isMember(player.getUUID()) || player.getUUID().equals(channel.getOwner())) {
            say(player, "§cTu ne peux pas quitter ce canal.");
            return 0;
        }
        channel.removeMember(player.getUUID());
        resync(player);
        say(player, "§a[Canal] Tu as quitté " + channel.getDisplayName() + ".");
        return 1;
    }

    /** Creates or updates the channel of the player's faction (leader or officer). */
    private static int faction(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Faction faction = FactionChannelPermissionHelper.getPlayerFaction(player);
        if (faction == null) {
            say(player, "§cTu n'as pas de faction.");
            return 0;
        }
        // The FACTION global permission lets a player who is neither leader nor officer still set
        // up the channel, but only for the faction found above.
        if (!FactionChannelPermissionHelper.canManageFactionChannel(player) && !ChannelPermissionResolver.hasGlobalPerm(player, ChannelPermissions.FACTION)) {
            say(player, "§cSeuls le chef et les officiers gèrent le canal de faction.");
            return 0;
        }
        // The player's server level is passed on, and the reply shows the channel id that
        // factionChannelId gives for the faction.
        FactionChannelAutoManager.ensureFactionChannel(player.serverLevel(), faction);
        say(player, "§a[Canal] Canal de faction prêt : " + FactionChannelAutoManager.factionChannelId(faction));
        return 1;
    }
}
