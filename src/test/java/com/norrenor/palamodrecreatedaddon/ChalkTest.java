package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPlacementService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPreviewCache;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructure;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureBlock;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureSavedData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkClientPreviewCache;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

/** The hooks read what the console cannot show: saved structures, placed blocks and the client's preview caches. */
class ChalkTest {
    /**
     * Each test gets a new directory. A second GameSession on the same dir within one test reads
     * what the first one saved, which is how the restarts work.
     */
    @TempDir
    Path dir;

    /**
     * The tests call these by name through game.call. They return strings or numbers, so results
     * compare without game types.
     */
    public static class Hooks {
        /** Each block as "x,y,z id state". */
        public static List<String> structure(String structure) {
            List<String> out = new ArrayList<>();
            ChalkStructure s = ChalkStructureSavedData.get(Game.server().overworld().getDataStorage()).getStructure(structure);
            // The first line is "name XxYxZ", so n blocks give n + 1 lines: three for the
            // two-block "Tour".
            out.add(s.getName() + " " + s.getSizeX() + "x" + s.getSizeY() + "x" + s.getSizeZ());
            for (ChalkStructureBlock b : s.getBlocks()) {
                out.add(b.relativePos().getX() + "," + b.relativePos().getY() + "," + b.relativePos().getZ() + " " + b.blockId() + " " + b.blockStateString());
            }
            return out;
        }

        public static String block(int x, int y, int z) {
            return Game.server().overworld().getBlockState(new BlockPos(x, y, z)).toString();
        }

        public static int stonesAt(int y) {
            // Counts stone at one height, to follow a placement that fills a single row.
            return (int) Game.server().overworld().getBlocks().entrySet().stream()
                    .filter(e -> e.getKey().getY() == y && e.getValue().getBlock() == BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone"))).count();
        }

        /** The selection box and the held structure the client was sent ("-" when none). */
        public static String previews() {
            return (ChalkPreviewCache.isVisible() ? ChalkPreviewCache.getMin().toShortString() + " / " + ChalkPreviewCache.getMax().toShortString() : "-") + " | "
                    + (MagicalChalkClientPreviewCache.isVisible() ? MagicalChalkClientPreviewCache.getStructureName() + " " + MagicalChalkClientPreviewCache.getRelativeBlocks().size() : "-");
        }

        public static String rotate(int x, int z, String rotation) {
            // y is 0, so only the horizontal turn is checked.
            BlockPos p = ChalkPlacementService.rotate(new BlockPos(x, 0, z), Rotation.valueOf(rotation));
            return p.getX() + "," + p.getZ();
        }

        public static String rotationFacing(float yaw) {
            // The current player's yaw is set first, so the answer depends only on the yaw passed
            // in.
            Game.current().setYRot(yaw);
            return ChalkPlacementService.getPlacementRotation(Game.current()).name();
        }

        public static String restore(String id, String state) {
            return ChalkPlacementService.restoreState(new ChalkStructureBlock(BlockPos.ZERO, ResourceLocation.parse(id), state)).toString();
        }
    }

    private static final String SPIKE = "palamodrecreatedaddon:spike_iron";

    /** Alice (an operator) selects the box (0,63,0)-(2,65,1) holding a stone and a spike, and saves it as "Tour". */
    private String selectAndCreate(GameSession game) throws Exception {
        // The base clicks give the corners (0,63,0) and (2,64,1); only the y of the next two
        // clicks counts (65 and 63). The box spans x 0-2, y 63-65, z 0-1 and saves as 3x3x2.
        return game.run("join Alice", "server /op Alice", "server /setblock 0 63 0 minecraft:stone", "server /setblock 2 65 1 " + SPIKE,
                "/chalk", "/chalk magic setposition", "useon 0 63 0", "useon 2 64 1", "useon 1 65 1", "useon 1 63 0", "/chalk magic create Tour");
    }

    @Test
    void theChalkWalksTheFourSelectionStagesOnceTheModeIsSet() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "server /op Alice", "/chalk", "useon 0 63 0");
            // Before setposition a click only prints the help and the reminder.
            assertTrue(out.contains("[Alice] /chalk magic setposition\n[Alice] /chalk magic create <nom>\n[Alice] Utilise /chalk magic setposition avant."), out);
            out = game.run("/chalk magic setposition", "useon 0 63 0", "useon 4 63 3");
            assertTrue(out.contains("[Alice] Première position 1 bas : 0 63 0\n[Alice] Deuxième position 2 base Hauteur : 4 63 3\n"
                    + "[Alice] Clique maintenant le premier bloc de base en hauteur.\n"), out);
            // After two base clicks only the box preview shows; the held-structure half stays "-".
            assertEquals("0, 63, 0 / 4, 63, 3 | -", game.call(Hooks.class, "previews"));
            // Only the heights of these clicks change the box (60 and 70); a fifth click is
            // refused.
            out = game.run("useon 1 60 1", "useon 1 70 1", "useon 9 9 9");
            assertTrue(out.contains("[Alice] Première position 1 hauteur en bas : 1 60 1\n[Alice] Deuxième position 2 en hauteur : 1 70 1\n"
                    + "[Alice] Sélection terminée. Fais /chalk magic create <nom>.\n[Alice] Sélection déjà complète.\n"), out);
            assertEquals("0, 60, 0 / 4, 70, 3 | -", game.call(Hooks.class, "previews"));
            game.run("/chalk cancel");
            assertEquals("- | -", game.call(Hooks.class, "previews"));
        }
    }

    @Test
    void eachChalkCommandAsksItsGradeNode() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            assertTrue(game.run("join Alice", "/chalk").contains("[Alice] Unknown or incomplete command"));
            // The grades file is read from the working directory, as the game's; the default grade "player" is given the selection nodes only.
            Path grades = Path.of("config/palamodrecreatedaddon/grades.json");
            String before = Files.readString(grades);
            try {
                // Fills the default grade's empty list. The try/finally restores the file because
                // it lives outside the temp directory. If the file lacks the literal
                // "permissions": [], nothing is replaced.
                Files.writeString(grades, before.replaceFirst("\"permissions\": \\[\\]", "\"permissions\": [\"chalk.use\", \"chalk.magic\"]"));
                String out = game.run("server /grade reload", "/chalk magic setposition", "/chalk magic create X", "/magicalchalk");
                assertTrue(out.contains("[Alice] Mode sélection activé."), out);
                // Only setposition is granted: create and /magicalchalk stay unknown, so the text
                // appears twice. The -1 limit keeps trailing empty parts, making the count exact.
                assertEquals(2, out.split("Unknown or incomplete command", -1).length - 1, out);
            } finally {
                Files.writeString(grades, before);
            }
        }
    }

    @Test
    void aSavedStructureKeepsItsBlocksRelativeToTheMinimumCornerAcrossARestart() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Saving clears both previews and the selection, so an immediate second create is
            // refused.
            assertTrue(selectAndCreate(game).contains("[Alice] Structure 'Tour' sauvegardée avec 2 blocs."));
            assertEquals("- | -", game.call(Hooks.class, "previews"));
            assertTrue(game.run("/chalk magic create Again").contains("[Alice] Sélection incomplète."));
        }
        try (GameSession game = GameSession.start(dir)) {
            assertTrue(game.run("join Alice", "server /op Alice", "/magicalchalk").contains("[Alice] Structures :\n[Alice] - tour\n"));
            // Positions are relative to the minimum corner (0,63,0): the spike at 2,65,1 becomes
            // 2,2,1.
            assertEquals(List.of("Tour 3x3x2", "0,0,0 minecraft:stone Block{minecraft:stone}",
                    "2,2,1 " + SPIKE + " Block{" + SPIKE + "}[spike_type=iron]"), game.call(Hooks.class, "structure", "TOUR"));
        }
    }

    @Test
    void structuresAreExportedAndImportedAsJsonFilesByLowerCaseName() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            selectAndCreate(game);
            String out = game.run("/magicalchalk export Tour");
            assertTrue(out.contains("[Alice] Structure exportée dans config/palamodrecreatedaddon/MagicalChalk/tour.json"), out);
            Path file = dir.resolve("config/palamodrecreatedaddon/MagicalChalk/tour.json");
            String json = Files.readString(file);
            assertTrue(json.contains("\"blockStateString\": \"Block{" + SPIKE + "}[spike_type=iron]\""), json);
            // The copy differs only in name. "COPY" finds copy.json, so file names are looked up
            // in lower case.
            Files.writeString(file.resolveSibling("copy.json"), json.replace("\"Tour\"", "\"Copie\""));
            out = game.run("/magicalchalk import COPY", "/magicalchalk import absent");
            assertTrue(out.contains("[Alice] Structure importée : Copie\n[Alice] Fichier introuvable dans config/palamodrecreatedaddon/MagicalChalk : absent.json"), out);
            // Two blocks plus the header line.
            assertEquals(3, ((List<?>) game.call(Hooks.class, "structure", "copie")).size());
        }
    }

    @Test
    void theMagicalChalkPlacesTheStructureAtTheFaceTurnedToThePlayer() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            selectAndCreate(game);
            String out = game.run("server /give Alice palamodrecreatedaddon:magic_chalk", "select 1", "useon 0 70 0", "/magicalchalk nope");
            assertTrue(out.contains("[Alice] Aucune structure sélectionnée.\n[Alice] Structure introuvable : nope"), out);
            // Facing west, the structure faces east: +x turns to +z, +z to -x.
            out = game.run("/magicalchalk Tour", "select 2", "look 90", "useon 10 70 10 up");
            assertTrue(out.contains("[Alice] Structure 'Tour' placée avec rotation CLOCKWISE_90"), out);
            // "up" clicks the top of 10,70,10, so the origin is 10,71,10. The spike's (2,2,1)
            // turns to (-1,2,2) and lands at 9,73,12.
            assertEquals("Block{minecraft:stone}", game.call(Hooks.class, "block", 10, 71, 10));
            assertEquals("Block{" + SPIKE + "}[spike_type=iron]", game.call(Hooks.class, "block", 9, 73, 12));
        }
    }

    @Test
    void largeStructuresArePlacedOneHundredFiftyBlocksATick() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            Path file = dir.resolve("config/palamodrecreatedaddon/MagicalChalk/long.json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "{\"name\": \"long\", \"sizeX\": 2001, \"sizeY\": 1, \"sizeZ\": 1, \"blocks\": [" + IntStream.range(0, 2001)
                    .mapToObj(x -> "{\"x\": " + x + ", \"y\": 0, \"z\": 0, \"blockId\": \"minecraft:stone\"}").collect(Collectors.joining(", ")) + "]}");
            // The row goes at y 100. stonesAt counts by height only, so the yaw does not change
            // the counts.
            String out = game.run("join Alice", "server /op Alice", "/magicalchalk import long", "/magicalchalk long", "look 180", "useon 0 99 0 up");
            assertTrue(out.contains("[Alice] Placement progressif lancé : long (2001 blocs)"), out);
            // Nothing is placed in the tick that starts the placement.
            assertEquals(0, game.call(Hooks.class, "stonesAt", 100));
            game.run("tick 1");
            assertEquals(150, game.call(Hooks.class, "stonesAt", 100));
            // After 13 ticks 1950 blocks are down; the 14th places the last 51 and reports the
            // end.
            assertFalse(game.run("tick 12").contains("Placement terminé"));
            assertTrue(game.run("tick 1").contains("[Alice] Placement terminé : long"));
            assertEquals(2001, game.call(Hooks.class, "stonesAt", 100));
        }
    }

    @Test
    void theHeldStructureIsPreviewedAndClearedWhenPutAway() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            selectAndCreate(game);
            // "Tour 2" is the name and the block count sent to the client while the chalk is held.
            // Selecting slot 0 puts it away.
            game.run("/magicalchalk Tour", "select 1", "tick 2");
            assertEquals("- | Tour 2", game.call(Hooks.class, "previews"));
            game.run("select 0", "tick 1");
            assertEquals("- | -", game.call(Hooks.class, "previews"));
        }
    }

    @Test
    void rotationAndStateStringRules() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice");
            // (x,z) turns to (-z,x) for CLOCKWISE_90, (-x,-z) for CLOCKWISE_180 and (z,-x) for
            // COUNTERCLOCKWISE_90.
            assertEquals("-2,1", game.call(Hooks.class, "rotate", 1, 2, "CLOCKWISE_90"));
            assertEquals("-1,-2", game.call(Hooks.class, "rotate", 1, 2, "CLOCKWISE_180"));
            assertEquals("2,-1", game.call(Hooks.class, "rotate", 1, 2, "COUNTERCLOCKWISE_90"));
            assertEquals("1,2", game.call(Hooks.class, "rotate", 1, 2, "NONE"));
            assertEquals("NONE", game.call(Hooks.class, "rotationFacing", 0f));
            assertEquals("CLOCKWISE_180", game.call(Hooks.class, "rotationFacing", 180f));
            assertEquals("COUNTERCLOCKWISE_90", game.call(Hooks.class, "rotationFacing", 270f));
            String spike = "Block{" + SPIKE + "}";
            // Unknown properties and values are skipped; no brackets keeps the defaults.
            assertEquals(spike + "[spike_type=gold]", game.call(Hooks.class, "restore", SPIKE, "x[color=red, spike_type = gold]"));
            assertEquals(spike + "[spike_type=iron]", game.call(Hooks.class, "restore", SPIKE, spike + "[spike_type=lava]"));
            assertEquals(spike + "[spike_type=iron]", game.call(Hooks.class, "restore", SPIKE, "spike_type=gold"));
        }
    }
}
