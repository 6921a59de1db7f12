/*
 * Saves chalk structures as pretty-printed JSON files in a folder under the game config directory,
 * and reads or deletes them by name. Each public call turns a structure name into one lowercased
 * .json path through getStructureFile, so export, import and delete of the same name agree
 * whatever its case. Export streams the document field by field with a JsonWriter, while import
 * parses the whole file with Gson into a new ChalkStructure.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

public final class ChalkShareManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Upper bound on sizeX*sizeY*sizeZ for export: 100x50x100 = 500,000 passes, while 200x200x200
     * = 8,000,000 is refused.
     */
    private static final long MAX_EXPORT_VOLUME = 5_000_000L;

    private ChalkShareManager() {}

    /**
     * Creates the folder and any missing parents on every call, so callers can write into the
     * returned path at once.
     */
    public static Path getBaseFolder() throws IOException {
        Path folder = FMLPaths.CONFIGDIR.get()
                .resolve("palamodrecreatedaddon")
                .resolve("MagicalChalk");

        Files.createDirectories(folder);
        return folder;
    }

    /**
     * Lowercases the name and appends .json, so "Tower" and "tower" share tower.json.
     */
    public static Path getStructureFile(String name) throws IOException {
        Path base = getBaseFolder().toAbsolutePath().normalize();
        Path file = base.resolve(name.toLowerCase() + ".json").normalize();
        // Both paths are absolute and normalized, so a name like "../x" resolves outside base and
        // is rejected, as is any result equal to the folder itself.
        if (!file.startsWith(base) || file.equals(base)) {
            throw new IOException("Nom de structure invalide.");
        }
        return file;
    }

    public static void exportStructure(ChalkStructure structure) throws IOException {
        if (structure == null || structure.getName() == null || structure.getName().isBlank()) {
            throw new IOException("Structure invalide.");
        }

        int sizeX = structure.getSizeX();
        int sizeY = structure.getSizeY();
        int sizeZ = structure.getSizeZ();

        // The cast to long happens before the products, so 2000x2000x2000 gives 8,000,000,000
        // instead of wrapping in int arithmetic; a zero or negative size gives a volume of 0 or
        // less, which is refused.
        long volume = (long) sizeX * sizeY * sizeZ;
        if (volume <= 0) {
            throw new IOException("Taille de structure invalide.");
        }

        if (volume > MAX_EXPORT_VOLUME) {
            throw new IOException("Structure trop grande à exporter (" + volume + " blocs max zone).");
        }

        Path file = getStructureFile(structure.getName());

        // Resources close in reverse order, so the JsonWriter closes first and flushes through the
        // buffered writer.
        try (Writer rawWriter = Files.newBufferedWriter(file);
             JsonWriter writer = new JsonWriter(rawWriter)) {

            writer.setIndent("  ");

            writer.beginObject();
            writer.name("name").value(structure.getName());
            writer.name("sizeX").value(sizeX);
            writer.name("sizeY").value(sizeY);
            writer.name("sizeZ").value(sizeZ);

            writer.name("blocks");
            writer.beginArray();

            List<ChalkStructureBlock> structureBlocks = structure.getBlocks();
            if (structureBlocks != null) {
                for (ChalkStructureBlock block : structureBlocks) {
                    // Entries without a position or block id are skipped, so the file can hold
                    // fewer blocks than the list.
                    if (block == null || block.relativePos() == null || block.blockId() == null) {
                        continue;
                    }

                    writer.beginObject();
                    writer.name("x").value(block.relativePos().getX());
                    writer.name("y").value(block.relativePos().getY());
                    writer.name("z").value(block.relativePos().getZ());
                    writer.name("blockId").value(block.blockId().toString());
                    // A null state is written as an empty string, which import reads back as it
                    // is.
                    writer.name("blockStateString").value(block.blockStateString() == null ? "" : block.blockStateString());
                    writer.endObject();
                }
            }

            writer.endArray();
            writer.endObject();
        }
    }

    /**
     * Returns null when no file exists for the name or Gson yields no object. Name, sizeX, sizeY,
     * sizeZ and each block's x, y, z and blockId are read without presence checks, so a file
     * lacking one of them throws instead of returning.
     */
    public static ChalkStructure importStructure(String name) throws IOException {
        Path file = getStructureFile(name);
        if (!Files.exists(file)) {
            return null;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return null;
            }

            ChalkStructure structure = new ChalkStructure();
            structure.setName(root.get("name").getAsString());
            structure.setSizeX(root.get("sizeX").getAsInt());
            structure.setSizeY(root.get("sizeY").getAsInt());
            structure.setSizeZ(root.get("sizeZ").getAsInt());

            JsonArray blocksArray = root.getAsJsonArray("blocks");
            List<ChalkStructureBlock> blocks = new ArrayList<>();

            if (blocksArray != null) {
                for (int i = 0; i < blocksArray.size(); i++) {
                    JsonObject obj = blocksArray.get(i).getAsJsonObject();

                    BlockPos pos = new BlockPos(
                            obj.get("x").getAsInt(),
                            obj.get("y").getAsInt(),
                            obj.get("z").getAsInt()
                    );

                    ResourceLocation blockId = ResourceLocation.parse(obj.get("blockId").getAsString());
                    // Only the state is optional; it defaults to an empty string, matching what
                    // export writes for a null state.
                    String state = obj.has("blockStateString") ? obj.get("blockStateString").getAsString() : "";

                    blocks.add(new ChalkStructureBlock(pos, blockId, state));
                }
            }

            structure.setBlocks(blocks);
            return structure;
        }
    }

    /**
     * True only when a file existed and was deleted; an invalid name throws from getStructureFile.
     */
    public static boolean deleteExportedStructure(String name) throws IOException {
        Path file = getStructureFile(name);
        return Files.deleteIfExists(file);
    }
}
