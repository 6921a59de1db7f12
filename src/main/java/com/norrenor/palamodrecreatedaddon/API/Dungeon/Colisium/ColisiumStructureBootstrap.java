/*
 * Builds the colisium once per world. ensureGenerated stops if the generated flag is already set
 * or the coliseum level is absent. Otherwise it runs three steps in order: copy the bundled JSON
 * to the config folder, import structure "col" into the chalk structure saved data, and place it
 * at STRUCTURE_ORIGIN. Only after all three succeed does it set the flag and broadcast a gold
 * message. Any exception broadcasts a red message with the exception text and leaves the flag
 * unset, so a later call retries. The first two steps skip themselves when their output already
 * exists, so a retry resumes instead of copying or importing again.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkShareManager;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructure;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureSavedData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ColisiumStructureBootstrap {
    public static final String STRUCTURE_NAME = "col";
    public static final BlockPos STRUCTURE_ORIGIN = new BlockPos(0, 1, 0);

    private ColisiumStructureBootstrap() {
    }

    public static void ensureGenerated(MinecraftServer server) {
        ColisiumGeneratedSavedData generatedData = ColisiumGeneratedSavedData.get(server);
        if (generatedData.isGenerated()) {
            return;
        }

        ServerLevel colisiumLevel = server.getLevel(ColisiumDimensionKeys.COLISEUM_LEVEL);
        // server.getLevel returns null when no level is registered under the key. Returning here
        // without setting the flag lets a later call try again.
        if (colisiumLevel == null) {
            return;
        }

        try {
            ensureJsonExportedToConfig();
            importStructureIntoSavedData(server);
            placeColisium(server, colisiumLevel);
            // The flag is set only after placement has completed, so a failure in any earlier step
            // never marks the world as generated.
            generatedData.setGenerated(true);

            server.getPlayerList().broadcastSystemMessage(
                    Component.literal("Colisium généré avec succès.").withStyle(ChatFormatting.GOLD),
                    false
            );
        } catch (Exception e) {
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal("Erreur génération colisium: " + e.getMessage()).withStyle(ChatFormatting.RED),
                    false
            );
        }
    }

    /**
     * The path is relative to the server's working directory, so the folder is created next to the
     * other config files.
     */
    private static void ensureJsonExportedToConfig() throws IOException {
        Path folder = Path.of("config", "palamodrecreatedaddon", "MagicalChalk");
        Files.createDirectories(folder);

        Path target = folder.resolve(STRUCTURE_NAME + ".json");
        // An existing file is never overwritten, so a copy already in the config folder is kept as
        // it is.
        if (Files.exists(target)) {
            return;
        }

        try (InputStream in = ColisiumStructureBootstrap.class.getResourceAsStream("/assets/palamodrecreatedaddon/colisium/col.json")) {
            if (in == null) {
                // getResourceAsStream returns null rather than throwing when the resource is not
                // on the classpath, so the null case is turned into an IOException here.
                throw new IOException("Resource introuvable: /assets/palamodrecreatedaddon/colisium/col.json");
            }
            Files.copy(in, target);
        }
    }

    private static void importStructureIntoSavedData(MinecraftServer server) throws Exception {
        ChalkStructureSavedData saved = ChalkStructureSavedData.get(server.overworld().getDataStorage());
        ChalkStructure existing = saved.getStructure(STRUCTURE_NAME);
        // A structure already stored under the name is kept, and the import is not repeated.
        if (existing != null) {
            return;
        }

        ChalkStructure imported = ChalkShareManager.importStructure(STRUCTURE_NAME);
        // A null import counts as a failure, so ensureGenerated reports an error and does not set
        // the flag.
        if (imported == null) {
            throw new IOException("Impossible d'importer la structure '" + STRUCTURE_NAME + "'");
        }

        saved.put(imported);
    }

    private static void placeColisium(MinecraftServer server, ServerLevel level) {
        // The structure is read back from the saved data rather than taken from the import step.
        // This way a structure already stored under the name is placed even when the import was
        // skipped.
        ChalkStructureSavedData saved = ChalkStructureSavedData.get(server.overworld().getDataStorage());
        ChalkStructure structure = saved.getStructure(STRUCTURE_NAME);
        if (structure == null) {
            throw new IllegalStateException("Structure '" + STRUCTURE_NAME + "' absente du ChalkStructureSavedData");
        }

        ColisiumStructurePlacer.placeStructure(level, STRUCTURE_ORIGIN, structure);
    }
}
