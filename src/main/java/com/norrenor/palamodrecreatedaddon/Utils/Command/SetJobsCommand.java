/*
 * Provides an operator-only /setjobs command that sets the XP or level of one of four jobs for an
 * online player and pushes the result to that player's client. The command tree parses a player
 * name, a job, a type and a non-negative value, suggesting the known jobs and types. execute then
 * resolves the player's PlayerJobs attachment, picks the matching JobData, writes XP, sends a
 * SyncJobDataPacket and reports the new value.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SetJobsCommand {

    /**
     * These lists only feed tab completion; execute matches jobs and types with its own string
     * checks, so the parser accepts any word.
     */
    private static final List<String> METIERS = List.of("mineur", "fermier", "chasseur", "alchimiste");
    private static final List<String> TYPES = List.of("xp", "niveaux");

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("setjobs")
                        .requires(source -> source.hasPermission(2)) // OP niveau 2 requis
                        .then(Commands.argument("joueur", StringArgumentType.word())
                                .then(Commands.argument("metier", StringArgumentType.word())
                                        .suggests((ctx, builder) ->
                                                SharedSuggestionProvider.suggest(METIERS, builder))
                                        .then(Commands.argument("type", StringArgumentType.word())
                                                .suggests((ctx, builder) ->
                                                        SharedSuggestionProvider.suggest(TYPES, builder))
                                                .then(Commands.argument("valeur", IntegerArgumentType.integer(0))
                                                        .executes(SetJobsCommand::execute)))))
        );
    }

    /**
     * Each failure goes to sendFailure and returns 0 before anything is written, so an unknown
     * player, job or type leaves the data as it was. The sync packet is sent only after a
     * successful write, so the client's view follows the server's value.
     */
    private static int execute(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String joueurNom = StringArgumentType.getString(ctx, "joueur");
        // Job and type are lower-cased with the root locale, so inputs such as MINEUR or Xp match
        // the cases below whatever the server's language.
        String metier = StringArgumentType.getString(ctx, "metier").toLowerCase(Locale.ROOT);
        String type = StringArgumentType.getString(ctx, "type").toLowerCase(Locale.ROOT);
        int valeur = IntegerArgumentType.getInteger(ctx, "valeur");

        // Vérifie que le joueur existe
        ServerPlayer cible = ctx.getSource().getServer().getPlayerList().getPlayerByName(joueurNom);
        // The lookup is by exact name among connected players only, so an offline player gives
        // null here.
        if (cible == null) {
            ctx.getSource().sendFailure(Component.literal("❌ Joueur introuvable : " + joueurNom));
            return 0;
        }

        PlayerJobs jobs = cible.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        if (jobs == null) {
            ctx.getSource().sendFailure(Component.literal("❌ Capability PlayerJobs absente"));
            return 0;
        }

        // Sélection du métier
        JobData job = switch (metier) {
            case "mineur" -> jobs.mineur;
            case "fermier" -> jobs.fermier;
            case "chasseur" -> jobs.chasseur;
            case "alchimiste" -> jobs.alchimiste;
            default -> null;
        };

        if (job == null) {
            ctx.getSource().sendFailure(Component.literal(
                    "❌ Métier inconnu : " + metier + " (utilise: mineur, fermier, chasseur, alchimiste)"));
            return 0;
        }

        // Set via type
        if (type.equals("xp")) {
            job.setXP(valeur);
        } else if (type.equals("niveaux") || type.equals("niveau") || type.equals("level")) {
            // Besides the two suggested types, niveau and level are also accepted. The value is
            // clamped to 0..MAX_LEVEL, so a level above the cap sets the XP for the cap.
            int niveauFinal = Math.min(Math.max(0, valeur), JobData.MAX_LEVEL);
            // The level is stored as XP, the total given by getTotalXPForLevel for the clamped
            // level.
            job.setXP(JobData.getTotalXPForLevel(niveauFinal));
        } else {
            ctx.getSource().sendFailure(Component.literal(
                    "❌ Type invalide : " + type + " (utilise xp ou niveaux)"));
            return 0;
        }

        // Sync vers le client du joueur
        PacketHandler.sendToPlayer(cible, new SyncJobDataPacket(jobs));

        // The first letter is upper-cased for display only; metier is non-empty here because it
        // matched one of the four job names.
        String jobNice = metier.substring(0, 1).toUpperCase() + metier.substring(1);
        String typeNice = type.equals("xp") ? "XP" : "Niveaux";
        // The shown value is read back from the job after setXP, so for a level the player sees
        // what getLevel derives from the stored XP. Passing true also relays this message to other
        // operators and the server log.
        ctx.getSource().sendSuccess(
                () -> Component.literal("✅ " + joueurNom + " - " + jobNice + " : " + typeNice + " = " + (type.equals("xp") ? job.getXP() : job.getLevel())), true);

        return Command.SINGLE_SUCCESS;
    }
}
