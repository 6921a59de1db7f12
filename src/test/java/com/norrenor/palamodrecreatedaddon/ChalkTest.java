package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkAttachments;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPlacementService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPreviewCache;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionStage;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkShareManager;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructure;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureBlock;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureSavedData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkClientPreviewCache;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkItemData;
import com.norrenor.palamodrecreatedaddon.init.ModItems;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Rotation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

/**
 * The /chalk and /magicalchalk commands join with the start issue: until then the hooks below run
 * what their branches run (setposition, create, export, import, and the magical chalk given by name).
 */
class ChalkTest {
    @TempDir
    Path dir;

    public static class Hooks {
        static ServerPlayer player(String name) {
            return Game.server().getPlayerList().getPlayerByName(name);
        }

        static ChalkStructureSavedData saved() {
            return ChalkStructureSavedData.get(Game.server().overworld().getDataStorage());
        }

        /** What /chalk magic setposition does. */
        public static void setPosition(String name) {
            ServerPlayer player = player(name);
            ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());
            data.resetSelection();
            data.setSelecting(true);
            data.setStage(ChalkSelectionStage.WAITING_X_FIRST);
            player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);
        }

        public static int create(String name, String structure) {
            return ChalkSelectionService.createStructure(player(name), structure);
        }

        /** Each block as "x,y,z id state". */
        public static List<String> structure(String structure) {
            List<String> out = new ArrayList<>();
            ChalkStructure s = saved().getStructure(structure);
            if (s == null) return null;
            out.add(s.getName() + " " + s.getSizeX() + "x" + s.getSizeY() + "x" + s.getSizeZ());
            for (ChalkStructureBlock b : s.getBlocks()) {
                out.add(b.relativePos().getX() + "," + b.relativePos().getY() + "," + b.relativePos().getZ() + " " + b.blockId() + " " + b.blockStateString());
            }
            return out;
        }

        public static void export(String structure) throws Exception {
            ChalkShareManager.exportStructure(saved().getStructure(structure));
        }

        /** What /magicalchalk import does with the file; null when there is none. */
        public static String importFile(String file) throws Exception {
            ChalkStructure structure = ChalkShareManager.importStructure(file);
            if (structure == null) return null;
            saved().put(structure);
            return structure.getName();
        }

        /** What /magicalchalk NAME gives. */
        public static void giveMagicalChalk(String name, String structure) {
            ItemStack stack = ModItems.MAGICAL_CHALK.get().getDefaultInstance();
            MagicalChalkItemData.setStructureName(stack, structure);
            player(name).getInventory().add(stack);
        }

        /** A structure of n stone blocks in a row along x. */
        public static void putRow(String structure, int n) {
            ChalkStructure s = new ChalkStructure();
            s.setName(structure);
            s.setSizeX(n);
            s.setSizeY(1);
            s.setSizeZ(1);
            for (int x = 0; x < n; x++) s.getBlocks().add(new ChalkStructureBlock(new BlockPos(x, 0, 0), ResourceLocation.parse("minecraft:stone"), ""));
            saved().put(s);
        }

        public static String block(int x, int y, int z) {
            return Game.server().overworld().getBlockState(new BlockPos(x, y, z)).toString();
        }

        public static int stonesAt(int y) {
            return (int) Game.server().overworld().getBlocks().entrySet().stream()
                    .filter(e -> e.getKey().getY() == y && e.getValue().getBlock() == BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone"))).count();
        }

        public static void fillPreviewCaches() {
            ChalkPreviewCache.show(new BlockPos(0, 63, 0), new BlockPos(2, 65, 1), 9, 16, 56);
            MagicalChalkClientPreviewCache.set("mur", 3, 1, 1, List.of(BlockPos.ZERO, new BlockPos(1, 0, 0)));
        }

        public static String rotate(int x, int z, String rotation) {
            BlockPos p = ChalkPlacementService.rotate(new BlockPos(x, 0, z), Rotation.valueOf(rotation));
            return p.getX() + "," + p.getZ();
        }

        public static String rotationFacing(float yaw) {
            player("Alice").setYRot(yaw);
            return ChalkPlacementService.getPlacementRotation(player("Alice")).name();
        }

        public static String restore(String id, String state) {
            return ChalkPlacementService.restoreState(new ChalkStructureBlock(BlockPos.ZERO, ResourceLocation.parse(id), state)).toString();
        }
    }

    private static final String SPIKE = "palamodrecreatedaddon:spike_iron";

    /** Alice selects the box (0,63,0)-(2,65,1) holding a stone and a spike, and saves it as "Tour". */
    private String selectAndCreate(GameSession game) throws Exception {
        game.run("join Alice", "server /setblock 0 63 0 minecraft:stone", "server /setblock 2 65 1 " + SPIKE,
                "server /give Alice palamodrecreatedaddon:chalk 1");
        game.call(Hooks.class, "setPosition", "Alice");
        game.run("useon 0 63 0", "useon 2 64 1", "useon 1 65 1", "useon 1 63 0");
        assertEquals(1, game.call(Hooks.class, "create", "Alice", "Tour"));
        return game.output();
    }

    @Test
    void theChalkWalksTheFourSelectionStagesOnceTheModeIsSet() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "server /give Alice palamodrecreatedaddon:chalk 1", "useon 0 63 0");
            assertTrue(out.contains("[Alice] Utilise /chalk magic setposition avant."), out);
            game.call(Hooks.class, "setPosition", "Alice");
            out = game.run("useon 0 63 0", "useon 4 63 3", "useon 1 60 1", "useon 1 70 1", "useon 9 9 9");
            assertTrue(out.contains("[Alice] Première position 1 bas : 0 63 0\n"), out);
            assertTrue(out.contains("[Alice] Deuxième position 2 base Hauteur : 4 63 3\n"
                    + "[Alice] Clique maintenant le premier bloc de base en hauteur.\n"), out);
            assertTrue(out.contains("[Alice] Première position 1 hauteur en bas : 1 60 1\n"), out);
            assertTrue(out.contains("[Alice] Deuxième position 2 en hauteur : 1 70 1\n"
                    + "[Alice] Sélection terminée. Fais /chalk magic create <nom>.\n"
                    + "[Alice] Sélection déjà complète.\n"), out);
            // The base and full previews wait for the payloads' registration (ModPayloads).
            assertTrue(out.contains("Payload palamodrecreatedaddon:show_chalk_preview is not registered to the client: dropped"), out);
        }
    }

    @Test
    void aSavedStructureKeepsItsBlocksRelativeToTheMinimumCornerAcrossARestart() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = selectAndCreate(game);
            assertTrue(out.contains("[Alice] Structure 'Tour' sauvegardée avec 2 blocs."), out);
            assertEquals(0, game.call(Hooks.class, "create", "Alice", "Again"));
            assertTrue(game.output().contains("[Alice] Sélection incomplète."));
        }
        assertTrue(Files.exists(dir.resolve("world/data/chalk_structures.dat")));
        try (GameSession game = GameSession.start(dir)) {
            assertEquals(List.of("Tour 3x3x2", "0,0,0 minecraft:stone Block{minecraft:stone}",
                    "2,2,1 " + SPIKE + " Block{" + SPIKE + "}[spike_type=iron]"), game.call(Hooks.class, "structure", "TOUR"));
        }
    }

    @Test
    void structuresAreExportedAndImportedAsJsonFilesByLowerCaseName() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            selectAndCreate(game);
            game.call(Hooks.class, "export", "tour");
            Path file = dir.resolve("config/palamodrecreatedaddon/MagicalChalk/tour.json");
            String json = Files.readString(file);
            assertTrue(json.contains("\"blockStateString\": \"Block{" + SPIKE + "}[spike_type=iron]\""), json);
            Files.writeString(file.resolveSibling("copy.json"), json.replace("\"Tour\"", "\"Copie\""));
            assertEquals("Copie", game.call(Hooks.class, "importFile", "COPY"));
            assertEquals(3, ((List<?>) game.call(Hooks.class, "structure", "copie")).size());
            assertNull(game.call(Hooks.class, "importFile", "absent"));
            InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> game.call(Hooks.class, "importFile", "../x"));
            assertEquals("Nom de structure invalide.", e.getCause().getMessage());
        }
    }

    @Test
    void theMagicalChalkPlacesTheStructureAtTheFaceTurnedToThePlayer() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            selectAndCreate(game);
            String out = game.run("server /give Alice palamodrecreatedaddon:magic_chalk 1", "select 1", "useon 0 70 0");
            assertTrue(out.contains("[Alice] Aucune structure sélectionnée."), out);
            game.call(Hooks.class, "giveMagicalChalk", "Alice", "nope");
            out = game.run("select 2", "useon 0 70 0");
            assertTrue(out.contains("[Alice] Structure introuvable : nope"), out);
            game.call(Hooks.class, "giveMagicalChalk", "Alice", "Tour");
            // Facing west, the structure faces east: +x turns to +z, +z to -x.
            out = game.run("select 3", "look 90", "useon 10 70 10 up");
            assertTrue(out.contains("[Alice] Structure 'Tour' placée avec rotation CLOCKWISE_90"), out);
            assertEquals("Block{minecraft:stone}", game.call(Hooks.class, "block", 10, 71, 10));
            assertEquals("Block{" + SPIKE + "}[spike_type=iron]", game.call(Hooks.class, "block", 9, 73, 12));
        }
    }

    @Test
    void largeStructuresArePlacedOneHundredFiftyBlocksATick() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice");
            game.call(Hooks.class, "putRow", "long", 2001);
            game.call(Hooks.class, "giveMagicalChalk", "Alice", "long");
            String out = game.run("look 180", "useon 0 99 0 up");
            assertTrue(out.contains("[Alice] Placement progressif lancé : long (2001 blocs)"), out);
            assertEquals(0, game.call(Hooks.class, "stonesAt", 100));
            game.run("tick 1");
            assertEquals(150, game.call(Hooks.class, "stonesAt", 100));
            out = game.run("tick 12");
            assertFalse(out.contains("Placement terminé"), out);
            out = game.run("tick 1");
            assertTrue(out.contains("[Alice] Placement terminé : long"), out);
            assertEquals(2001, game.call(Hooks.class, "stonesAt", 100));
        }
    }

    @Test
    void theHeldStructureIsPreviewedOnceAndClearedWhenPutAway() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice");
            game.call(Hooks.class, "putRow", "mur", 3);
            game.call(Hooks.class, "giveMagicalChalk", "Alice", "mur");
            String out = game.run("tick 5");
            String preview = "Payload palamodrecreatedaddon:magical_chalk_structure_preview is not registered to the client: dropped";
            assertEquals(1, out.split(preview, -1).length - 1, out);
            out = game.run("select 1", "tick 5");
            assertEquals(1, out.split("Payload palamodrecreatedaddon:clear_magical_chalk_structure_preview is not registered", -1).length - 1, out);
            // What the payloads' handlers fill is drawn with the wand's preview boxes.
            game.call(Hooks.class, "fillPreviewCaches");
            out = game.run("server /setblock 0 63 0 minecraft:stone", "look 0 90", "hud");
            assertFalse(out.contains("Error"), out);
        }
    }

    @Test
    void rotationAndStateStringRules() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice");
            assertEquals("-2,1", game.call(Hooks.class, "rotate", 1, 2, "CLOCKWISE_90"));
            assertEquals("-1,-2", game.call(Hooks.class, "rotate", 1, 2, "CLOCKWISE_180"));
            assertEquals("2,-1", game.call(Hooks.class, "rotate", 1, 2, "COUNTERCLOCKWISE_90"));
            assertEquals("1,2", game.call(Hooks.class, "rotate", 1, 2, "NONE"));
            assertEquals("NONE", game.call(Hooks.class, "rotationFacing", 0f));
            assertEquals("CLOCKWISE_90", game.call(Hooks.class, "rotationFacing", 90f));
            assertEquals("CLOCKWISE_180", game.call(Hooks.class, "rotationFacing", 180f));
            assertEquals("COUNTERCLOCKWISE_90", game.call(Hooks.class, "rotationFacing", 270f));
            String spike = "Block{" + SPIKE + "}";
            assertEquals(spike + "[spike_type=gold]", game.call(Hooks.class, "restore", SPIKE, spike + "[spike_type=gold]"));
            // Unknown properties and values are skipped; no brackets keeps the defaults.
            assertEquals(spike + "[spike_type=gold]", game.call(Hooks.class, "restore", SPIKE, "x[color=red, spike_type = gold]"));
            assertEquals(spike + "[spike_type=iron]", game.call(Hooks.class, "restore", SPIKE, spike + "[spike_type=lava]"));
            assertEquals(spike + "[spike_type=iron]", game.call(Hooks.class, "restore", SPIKE, "spike_type=gold"));
        }
    }
}
