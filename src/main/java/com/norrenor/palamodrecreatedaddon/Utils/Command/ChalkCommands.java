/*
 * Registers two command trees, /chalk and /magicalchalk, when the server fires
 * RegisterCommandsEvent, and turns each subcommand into calls on the player's ChalkSelectionData
 * attachment and on the saved structure store. /chalk hands out the chalk item and drives the
 * selection flow: setposition resets the selection and sets stage WAITING_X_FIRST, create passes
 * the player and name to ChalkSelectionService, cancel resets it, and remove deletes a saved
 * structure. /magicalchalk lists saved structures, gives a magical chalk bound to one of them by
 * name, and moves structures to and from JSON files through ChalkShareManager. Structures are
 * looked up in the overworld's data storage, so players in any dimension share one set.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkAttachments;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPermission;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionStage;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkShareManager;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructure;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureSavedData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkItemData;
import com.norrenor.palamodrecreatedaddon.init.ModItems;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public final class ChalkCommands {

    private ChalkCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Brigadier only reaches a child through a parent the source may use, so each requires
        // below adds to its parents' checks; /chalk magic create needs useChalk, useMagic and
        // createStructure.
        event.getDispatcher().register(Commands.literal("chalk")
            .requires(source -> {
                // Requiring a ServerPlayer keeps console and command-block sources out of the
                // whole tree, which is why the handlers can call getPlayerOrException.
                return source.getEntity() instanceof ServerPlayer player && ChalkPermission.useChalk(player);
            })
                .executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();

                // Bare /chalk gives one default chalk item and prints the two magic usages; it
                // changes no selection state.
                player.getInventory().add(ModItems.CHALK.get().getDefaultInstance());

                player.sendSystemMessage(Component.literal("/chalk magic setposition"));
                player.sendSystemMessage(Component.literal("/chalk magic create <nom>"));

                // Handlers in this class return 1 when the request went through and 0 when it was
                // refused, as the Brigadier result.
                return 1;
            })
                .then(Commands.literal("magic")
                .requires(source -> {
                    return source.getEntity() instanceof ServerPlayer player && ChalkPermission.useMagic(player);
                })
                    .then(Commands.literal("setposition")
                    .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();

                    // Starting a selection first wipes any previous one, then turns selecting on
                    // at the first stage; the edited object is stored back with setData.
                    ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());
                    data.resetSelection();
                    data.setSelecting(true);
                    data.setStage(ChalkSelectionStage.WAITING_X_FIRST);
                        player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);

                            // The preview is cleared here too, so a new selection starts with
                            // nothing shown from the last one.
                            ChalkSelectionService.clearPreview(player);
                    player.sendSystemMessage(Component.literal("Mode sélection activé. Clique le premier bloc de base avec le Chalk."));

                    return 1;
                })
                    )
                    .then(Commands.literal("create")
                            .requires(source -> {
                                // create also needs createStructure; word() takes one unquoted
                                // word, so structure names cannot contain spaces.
                                return source.getEntity() instanceof ServerPlayer player && ChalkPermission.createStructure(player);
                            })
                            .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> ChalkSelectionService.createStructure(
                        ctx.getSource().getPlayerOrException(),
                        StringArgumentType.getString(ctx, "name")
                        )))
                    )
            )
                .then(Commands.literal("cancel")
                .executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());
                data.resetSelection();
                    player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);
                    ChalkSelectionService.clearPreview(player);
                player.sendSystemMessage(Component.literal("Sélection annulée."));
                return 1;
            })
                )
                .then(Commands.literal("remove")
                    .requires(source -> {
                        return source.getEntity() instanceof ServerPlayer player && ChalkPermission.createStructure(player);
                    })
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> removeStructure(
                            ctx.getSource().getPlayerOrException(),
                            StringArgumentType.getString(ctx, "name"),
                            false))
                        .then(Commands.argument("deleteFile", BoolArgumentType.bool())
                            .executes(ctx -> removeStructure(
                                ctx.getSource().getPlayerOrException(),
                                StringArgumentType.getString(ctx, "name"),
                                BoolArgumentType.getBool(ctx, "deleteFile")))))
                )
        );

        // Bare /magicalchalk lists the names of saved structures; it returns 0 when there are
        // none.
        event.getDispatcher().register(Commands.literal("magicalchalk")
            .requires(source -> {
                return source.getEntity() instanceof ServerPlayer player && ChalkPermission.useMagicalChalk(player);
            })
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    ChalkStructureSavedData saved = ChalkStructureSavedData.get(player.serverLevel().getServer().overworld().getDataStorage());

                    if (saved.getStructures().isEmpty()) {
                        player.sendSystemMessage(Component.literal("Aucune structure."));
                        return 0;
                    }

                    player.sendSystemMessage(Component.literal("Structures :"));
                    // Names are printed in the iteration order of the map returned by
                    // getStructures.
                    saved.getStructures().keySet().forEach(name ->
                            player.sendSystemMessage(Component.literal("- " + name))
                    );

                    return 1;
                })
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            String name = StringArgumentType.getString(ctx, "name");
                            // The name is checked before anything changes, so an unknown name
                            // neither alters the selection nor gives an item.
                            if (ChalkStructureSavedData.get(player.serverLevel().getServer().overworld().getDataStorage()).getStructure(name) == null) {
                                player.sendSystemMessage(Component.literal("Structure introuvable : " + name));
                                return 0;
                            }

                            // The chosen name is stored twice: on the player's selection
                            // attachment and, below, on the new magical chalk stack through
                            // MagicalChalkItemData.
                            ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());
                            data.setSelectedStructure(name);
                            player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);

                            ItemStack stack = ModItems.MAGICAL_CHALK.get().getDefaultInstance();
                            MagicalChalkItemData.setStructureName(stack, name);
                            player.getInventory().add(stack);

                            player.sendSystemMessage(Component.literal("Structure sélectionnée : " + name));
                            return 1;
                        })
                )
            .then(Commands.literal("export")
                .requires(source -> {
                    // export and import need createStructure as well as useMagicalChalk from the
                    // root.
                    return source.getEntity() instanceof ServerPlayer player && ChalkPermission.createStructure(player);
                })
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    String name = StringArgumentType.getString(ctx, "name");
                    ChalkStructureSavedData saved = ChalkStructureSavedData.get(player.serverLevel().getServer().overworld().getDataStorage());
                    ChalkStructure structure = saved.getStructure(name);

                    if (structure == null) {
                        player.sendSystemMessage(Component.literal("Structure introuvable : " + name));
                        return 0;
                    }

                    // Any exception from the export is caught and its message is shown to the
                    // player with result 0.
                    try {
                        ChalkShareManager.exportStructure(structure);
                        // The path in the message lowercases the stored structure name, not the
                        // typed argument; a structure stored as "Tower" is reported as tower.json.
                        player.sendSystemMessage(Component.literal("Structure exportée dans config/palamodrecreatedaddon/MagicalChalk/" + structure.getName().toLowerCase() + ".json"));
                        return 1;
                    } catch (Exception e) {
                        player.sendSystemMessage(Component.literal("Erreur export : " + e.getMessage()));
                        return 0;
                    }
                })
                )
            )
            .then(Commands.literal("import")
                .requires(source -> {
                return source.getEntity() instanceof ServerPlayer player && ChalkPermission.createStructure(player);
            })
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    String name = StringArgumentType.getString(ctx, "name");

                    try {
                        // A null result is reported as a missing file; for the argument "tower"
                        // the message names tower.json.
                        ChalkStructure structure = ChalkShareManager.importStructure(name);

                        if (structure == null) {
                            player.sendSystemMessage(Component.literal("Fichier introuvable dans config/palamodrecreatedaddon/MagicalChalk : " + name + ".json"));
                            return 0;
                        }

                        ChalkStructureSavedData saved = ChalkStructureSavedData.get(player.serverLevel().getServer().overworld().getDataStorage());
                        // The imported structure is stored under its own data; the confirmation
                        // uses structure.getName(), which may differ from the typed argument.
                        saved.put(structure);

                        player.sendSystemMessage(Component.literal("Structure importée : " + structure.getName()));
                        return 1;
                    } catch (Exception e) {
                        player.sendSystemMessage(Component.literal("Erreur import : " + e.getMessage()));
                        return 0;
                    }
                })
                )
            )
        );
    }

    /**
     * Returns 0 only when the name is unknown; once the world entry is gone it returns 1 even if
     * deleting the file fails.
     */
    private static int removeStructure(ServerPlayer player, String name, boolean deleteFile) {
        ChalkStructureSavedData saved = ChalkStructureSavedData.get(player.serverLevel().getServer().overworld().getDataStorage());
        ChalkStructure structure = saved.getStructure(name);

        if (structure == null) {
            player.sendSystemMessage(Component.literal("Structure introuvable : " + name));
            return 0;
        }

        // The world entry is removed before the file is touched, so a failure in
        // deleteExportedStructure still leaves it removed, and the messages below say so.
        saved.remove(name);

        if (deleteFile) {
            try {
                // false means no exported file was found, which is reported separately from an
                // exception.
                boolean deleted = ChalkShareManager.deleteExportedStructure(name);
                if (deleted) {
                    player.sendSystemMessage(Component.literal("Structure supprimée du monde + fichier JSON : " + name));
                } else {
                    player.sendSystemMessage(Component.literal("Structure supprimée du monde, aucun fichier JSON trouvé : " + name));
                }
            } catch (Exception e) {
                player.sendSystemMessage(Component.literal("Structure supprimée du monde, erreur suppression fichier : " + e.getMessage()));
            }
        } else {
            player.sendSystemMessage(Component.literal("Structure supprimée du monde : " + name));
        }

        return 1;
    }
}
