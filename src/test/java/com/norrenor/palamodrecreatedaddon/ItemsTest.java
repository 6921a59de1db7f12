/*
 * Checks the mod's items, blocks and entities by playing them in a GameSession and reading the
 * results through Hooks: health, positions, blocks, chest contents, the build wand preview and the
 * pig disguise. Each test sets up blocks with /setblock and items with /give, acts through use,
 * useon, key and tick commands, then compares strings. Fixed positions around the join point 0 64
 * 0 keep the expected coordinates exact, and counted ticks check cooldowns and travel time to the
 * tick.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.BuilderWandItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor.PigDisguiseAttachments;
import com.norrenor.palamodrecreatedaddon.Entity.GrapplingHookEntity;
import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

class ItemsTest {
    @TempDir
    Path dir;

    /**
     * Static helpers the test calls by name through GameSession.call; most read the overworld or a
     * named online player.
     */
    public static class Hooks {
        static ServerPlayer player(String name) {
            return Game.server().getPlayerList().getPlayerByName(name);
        }

        public static float health(String name) {
            return player(name).getHealth();
        }

        public static String pos(String name) {
            ServerPlayer p = player(name);
            // Locale.ROOT fixes the decimal point, so positions compare as text such as 0.5 64.0
            // 5.5 -180, where the last figure is the yaw.
            return String.format(Locale.ROOT, "%.1f %.1f %.1f %.0f", p.getX(), p.getY(), p.getZ(), p.getYRot());
        }

        public static String block(int x, int y, int z) {
            // Always reads the overworld, unlike the block hook in DungeonTest, which reads the
            // player's current level.
            return BuiltInRegistries.BLOCK.getKey(Game.server().overworld().getBlockState(new BlockPos(x, y, z)).getBlock()).toString();
        }

        /** The non-air blocks placed at a height, as sorted "x,z". */
        public static String layer(int y) {
            // Coordinates sort as strings, so -1 comes before 0 and 10 before 2; the expected
            // strings follow that order.
            return Game.server().overworld().getBlocks().keySet().stream().filter(p -> p.getY() == y)
                    .map(p -> p.getX() + "," + p.getZ()).sorted().collect(Collectors.joining(" "));
        }

        public static String preview() {
            // Reads the wand's static preview set, sorted the same way; an empty set gives the
            // empty string.
            return BuilderWandItem.PREVIEW_POSITIONS.stream().map(p -> p.getX() + "," + p.getY() + "," + p.getZ()).sorted().collect(Collectors.joining(" "));
        }

        public static boolean disguised(String name) {
            return player(name).getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        }

        /** The disguise as the client's copy of its player holds it (what the sync sets). */
        public static boolean clientDisguised() {
            return Minecraft.getInstance().player.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        }

        public static int handDamage(String name) {
            // The damage the main-hand item has taken so far, used to count shadow blade uses.
            return player(name).getMainHandItem().getDamageValue();
        }

        public static long hooks() {
            // Counts only hooks still alive, so a hook that has finished its pull drops out.
            return Game.server().overworld().getEntities().stream().filter(e -> e instanceof GrapplingHookEntity && e.isAlive()).count();
        }

        public static void put(int x, int y, int z, int slot, String item, int count) {
            // The block at the position must hold a container block entity, which is why the woock
            // test places chests first.
            Container chest = (Container) Game.server().overworld().getBlockEntity(new BlockPos(x, y, z));
            chest.setItem(slot, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)), count));
        }

        public static String chest(int x, int y, int z) {
            Container chest = (Container) Game.server().overworld().getBlockEntity(new BlockPos(x, y, z));
            StringBuilder sb = new StringBuilder();
            // Lists only non-empty slots in slot order, each as the ItemStack's text followed by a
            // semicolon, for example 3 coal;
            for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).isEmpty()) sb.append(chest.getItem(i)).append(';');
            return sb.toString();
        }

        public static String entityTypes() {
            // Keeps only the mod's own namespace and sorts it, so the list compares exactly.
            return BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals("palamodrecreatedaddon")).sorted().toList().toString();
        }

        public static String woock() {
            // Takes the first woock in the overworld and fails if there is none; the result is max
            // health, master block, then master chest.
            WoockEntity w = (WoockEntity) Game.server().overworld().getEntities().stream().filter(e -> e instanceof WoockEntity).findFirst().orElseThrow();
            return w.getMaxHealth() + " " + w.getMasterBlockPos().toShortString() + " " + w.getMasterChestPos().toShortString();
        }
    }

    /**
     * Relative to the game directory; the game writes the file at start and reads it again when
     * the next session starts.
     */
    private static final String SPIKE_TOML = "config/palamodrecreatedaddon/spike.toml";

    @Test
    void everyItemBlockAndEntityIsRegisteredAndTheCreativeTabListsTheStartClassItemsInOrder() throws Exception {
        List<String> spikes = List.of("wood", "stone", "iron", "gold", "diamond", "amethyst", "titane", "paladium", "endium", "netherite");
        try (GameSession game = GameSession.start(dir)) {
            // Opening the inventory in creative shows the mod's tab, whose item order is compared
            // in full below.
            String out = game.run("join Alice", "server /gamemode creative Alice", "key E", "screen");
            // The ten spikes come first in material order, then the wands, the seed planters by
            // level, the hooks, the blade and the hoockblock, each on one line as a single item.
            String tab = Stream.concat(spikes.stream().map(s -> "spike_" + s), Stream.of("amethyst_buildwand", "titane_buildwand", "paladium_buildwand",
                    "endium_buildwand", "seedplanter_lvl1", "seedplanter_lvl2", "seedplanter_lvl3", "seedplanter_lvl4", "seedplanter_lvl5", "hook",
                    "grappling_hook", "shadow_blade", "hoockblock")).map(id -> "  [item " + id + " x1]\n").collect(Collectors.joining());
            assertTrue(out.contains("Screen CreativeModeInventoryScreen \"\":\n  Palamod Recreated Addon\n" + tab), out);
            StringBuilder more = new StringBuilder();
            // Items missing from the tab and every block must still exist, since an unknown id
            // makes the command print Unknown.
            for (String item : List.of("trail_sword", "logo", "chalk", "magic_chalk")) more.append(game.run("server /give Alice palamodrecreatedaddon:" + item));
            for (String block : Stream.concat(spikes.stream().map(s -> "spike_" + s), Stream.of("hoockblock")).toList()) {
                more.append(game.run("server /setblock 0 0 0 palamodrecreatedaddon:" + block));
            }
            assertFalse(more.toString().contains("Unknown"), more.toString());
            // Exactly two entity types are registered in the mod's namespace.
            assertEquals("[palamodrecreatedaddon:grappling_hook, palamodrecreatedaddon:woock]", game.call(Hooks.class, "entityTypes"));
        }
    }

    @Test
    void spikesHurtWhatStandsOnThemButSpareCreativePlayers() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String toml = Files.readString(dir.resolve(SPIKE_TOML));
            assertTrue(toml.contains("[spike_damage]") && toml.contains("iron = 6.0") && toml.contains("netherite = 20.0"), toml);
            // Alice stands on the spike at the join point; one tick of iron damage, 6, brings her
            // 20 health down to 14.
            game.run("join Alice", "server /setblock 0 63 0 palamodrecreatedaddon:spike_iron", "tick 1");
            assertEquals(14f, game.call(Hooks.class, "health", "Alice"));
            // Ten ticks of cooldown after a hit: the next one lands on the eleventh.
            game.run("tick 10");
            assertEquals(14f, game.call(Hooks.class, "health", "Alice"));
            game.run("tick 1");
            // The eleventh tick lands the second hit: 14 - 6 = 8.
            assertEquals(8f, game.call(Hooks.class, "health", "Alice"));
            // Creative players take no spike damage, however long they stand on it.
            game.run("server /gamemode creative Alice", "tick 30");
            assertEquals(8f, game.call(Hooks.class, "health", "Alice"));
            // Lowers iron damage for the next session.
            Files.writeString(dir.resolve(SPIKE_TOML), toml.replace("iron = 6.0", "iron = 1.5"));
        }
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /gamemode survival Alice", "tick 1");
            // The restarted game reads 1.5, and Alice, still at 8 health, drops to 6.5.
            assertEquals(6.5f, game.call(Hooks.class, "health", "Alice"));
        }
    }

    @Test
    void theBuildWandBuildsTheModeShapeWithTheOffHandBlock() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // With the wand in slot 0 and nothing in the off hand, nothing is built.
            String out = game.run("join Alice", "server /give Alice palamodrecreatedaddon:amethyst_buildwand", "useon 0 63 3");
            assertTrue(out.contains("[Alice] No block in your off hand"), out);
            // Survival pays one block a cell and stops when none is left.
            out = game.run("server /give Alice minecraft:cobblestone 5", "select 1", "swap", "select 0", "useon 0 63 3", "inv");
            assertTrue(out.contains("[Alice] Out of blocks") && !out.contains("offhand:"), out);
            // Five blocks stand at y 64 out of the nine-cell floor, one for each block carried.
            assertEquals(5, ((String) game.call(Hooks.class, "layer", 64)).split(" ").length);
            out = game.run("server /give Alice minecraft:cobblestone 64", "select 1", "swap", "select 0", "server /gamemode creative Alice",
                    "useon 10 63 10", "inv");
            assertTrue(out.contains("offhand: 64 minecraft:cobblestone"), out);
            // The creative floor fills all nine cells, 5 + 9 = 14, without using any of the 64
            // blocks.
            assertEquals(14, ((String) game.call(Hooks.class, "layer", 64)).split(" ").length);
            // Sneak + V: a column of nine; sneak + X: a wall across the player's facing (south).
            out = game.run("key V shift", "useon 20 63 20");
            assertTrue(out.contains("[Alice] Mode set to column"), out);
            // A nine-block column from y 64 reaches up to y 72.
            assertEquals("minecraft:cobblestone", game.call(Hooks.class, "block", 20, 72, 20));
            // Standing in the column's cells, the player is lifted over its top.
            game.run("server /tp Alice 40.5 64 40.5", "useon 40 63 40");
            // Alice ends at y 73.5, above the nine blocks built from 64 to 72.
            assertEquals("40.5 73.5 40.5 0", game.call(Hooks.class, "pos", "Alice"));
            // Pressing X without sneak does not switch the mode back to floor.
            out = game.run("key X shift", "key X", "useon 30 63 30");
            assertTrue(out.contains("[Alice] Mode set to wall") && !out.contains("Mode set to floor"), out);
            // The wall runs along x, across Alice's southward facing, so 29 66 30 is filled while
            // 30 64 31, one step south, stays empty.
            assertEquals("minecraft:cobblestone", game.call(Hooks.class, "block", 29, 66, 30));
            assertEquals("minecraft:air", game.call(Hooks.class, "block", 30, 64, 31));
        }
    }

    @Test
    void theWandPreviewFollowsTheLookedAtFace() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // One stone under Alice and one ahead of her; look 0 90 points straight down, and a
            // tick lets the preview update.
            game.run("join Alice", "server /give Alice palamodrecreatedaddon:amethyst_buildwand", "server /setblock 0 63 0 minecraft:stone",
                    "server /setblock 0 65 2 minecraft:stone", "look 0 90", "tick 1");
            // Looking down at the top of 0 63 0 previews the 3x3 floor centred above it at y 64.
            assertEquals("-1,64,-1 -1,64,0 -1,64,1 0,64,-1 0,64,0 0,64,1 1,64,-1 1,64,0 1,64,1", game.call(Hooks.class, "preview"));
            game.run("look 0 0", "tick 1", "hud");
            // Looking straight ahead moves the preview to y 65, spanning z 0 to 2.
            assertEquals("-1,65,0 -1,65,1 -1,65,2 0,65,0 0,65,1 0,65,2 1,65,0 1,65,1 1,65,2", game.call(Hooks.class, "preview"));
            game.run("look 0 -90", "tick 1");
            // Looking up hits no block, so the preview set empties.
            assertEquals("", game.call(Hooks.class, "preview"));
        }
    }

    @Test
    void theSeedPlanterPlantsCarriedSeedsOnFarmlandAround() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Three farmland blocks surround 1 63 2, with stone at 1 63 1 among the neighbours;
            // the planter in hand has nothing to plant yet.
            String out = game.run("join Alice", "server /setblock 0 63 2 minecraft:farmland", "server /setblock 1 63 3 minecraft:farmland",
                    "server /setblock 2 63 2 minecraft:farmland", "server /setblock 1 63 1 minecraft:stone",
                    "server /give Alice palamodrecreatedaddon:seedplanter_lvl1", "useon 0 63 2");
            assertTrue(out.contains("[Alice] Tu n'as aucune graine dans ton inventaire !"), out);
            out = game.run("server /give Alice minecraft:wheat_seeds 5", "useon 1 63 2", "inv");
            // Three seeds are planted, one on each farmland, leaving 2 of the 5 in slot 1.
            assertTrue(out.contains("[Alice] Les graines ont été plantées !") && out.contains("slot 1: 2 minecraft:wheat_seeds"), out);
            // Crops appear only above farmland, not above the stone.
            assertEquals("0,2 1,3 2,2", game.call(Hooks.class, "layer", 64));
            assertEquals("minecraft:wheat", game.call(Hooks.class, "block", 2, 64, 2));
        }
    }

    @Test
    void theGrapplingHookLandsItsOwnerOnTheBlockOrPullsThem() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Alice at the join point faces south toward the stone at 0 65 9; within five ticks
            // she stands on its top, centred on the block.
            game.run("join Alice", "server /give Alice palamodrecreatedaddon:grappling_hook", "server /setblock 0 65 9 minecraft:stone", "use", "tick 5");
            assertEquals("0.5 66.0 9.5 0", game.call(Hooks.class, "pos", "Alice"));
            // The hook is removed once it has landed its owner.
            assertEquals(0L, game.call(Hooks.class, "hooks"));
            // With the top of the block taken, the owner is pulled toward the hook instead.
            game.run("server /setblock 0 66 9 minecraft:stone", "server /tp Alice 0.5 64 0.5", "use", "tick 4");
            // After four ticks the hook is still out; the next use and 30 ticks bring Alice past z
            // 6, and the hook is gone.
            assertEquals(1L, game.call(Hooks.class, "hooks"));
            game.run("use", "tick 30");
            String pos = (String) game.call(Hooks.class, "pos", "Alice");
            assertTrue(Double.parseDouble(pos.split(" ")[2]) > 6, pos);
            assertEquals(0L, game.call(Hooks.class, "hooks"));
            // The grappling hook stays in the hand after use.
            assertTrue(game.run("inv").contains("slot 0 (hand): 1 palamodrecreatedaddon:grappling_hook"));
        }
    }

    @Test
    void theGrapplingHookPullsAHookedEntityToItsOwner() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Alice, at the join point facing south, hooks Bob 12 blocks away; after 30 ticks he
            // is closer than z 5.
            game.run("join Bob", "server /tp Bob 0.5 64 12.5", "join Alice", "server /give Alice palamodrecreatedaddon:grappling_hook", "use", "tick 30");
            String pos = (String) game.call(Hooks.class, "pos", "Bob");
            assertTrue(Double.parseDouble(pos.split(" ")[2]) < 5, pos);
        }
    }

    @Test
    void theShadowBladePutsThePlayerBehindATargetInView() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Bob is placed at z 4.5 before Alice joins, so he is 4 blocks from her join point.
            game.run("join Bob", "server /tp Bob 0.5 64 4.5", "look 180", "join Alice", "server /give Alice palamodrecreatedaddon:shadow_blade");
            // Bob faces Alice: behind him is south of him, and Alice then faces north.
            game.run("interact Bob");
            // Alice lands at z 5.5, one block past Bob, with yaw -180, and the blade has taken one
            // point of damage.
            assertEquals("0.5 64.0 5.5 -180", game.call(Hooks.class, "pos", "Alice"));
            assertEquals(1, game.call(Hooks.class, "handDamage", "Alice"));
            // With Bob behind her back, nothing happens.
            game.run("look 0", "interact Bob");
            // Only her facing changed; her position and the blade's damage did not.
            assertEquals("0.5 64.0 5.5 0", game.call(Hooks.class, "pos", "Alice"));
            assertEquals(1, game.call(Hooks.class, "handDamage", "Alice"));
            // The fourth teleport breaks the blade.
            game.run("look 180", "interact Bob", "interact Bob", "interact Bob");
            assertFalse(game.run("inv").contains("shadow_blade"));
        }
    }

    @Test
    void theFullPigSetDisguisesAndHalvesTheNextHit() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Bob", "join Alice");
            // Each piece is given into the hand and equipped by using it.
            for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) game.run("server /give Alice palamod:pig_" + piece, "use");
            String out = game.run("inv", "tick 1");
            // The helmet sits in armor slot 3; a tick later the disguise is set on the server and
            // synced to the client.
            assertTrue(out.contains("armor 3: 1 palamod:pig_helmet"), out);
            assertEquals(true, game.call(Hooks.class, "disguised", "Alice"));
            assertEquals(true, game.call(Hooks.class, "clientDisguised"));
            game.run("as Bob", "attack Alice", "attack Alice");
            // After Bob's two attacks Alice is at 18.5 health and the disguise has been removed.
            assertEquals(18.5f, game.call(Hooks.class, "health", "Alice"));
            assertEquals(false, game.call(Hooks.class, "disguised", "Alice"));
            // Attacking while not disguised does not bring the disguise back, and the client copy
            // also reads false.
            game.run("tick 1", "as Alice", "attack Bob");
            assertEquals(false, game.call(Hooks.class, "disguised", "Alice"));
            assertEquals(false, game.call(Hooks.class, "clientDisguised"));
        }
    }

    @Test
    void theWoockSortsIntoItsMasterChestAndPicksUpGroundItems() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // The chest at 3 64 0 sits next to where the hoockblock goes and becomes the master
            // chest; the one at 8 64 0 holds extra coal and a diamond.
            game.run("join Alice", "server /setblock 3 64 0 minecraft:chest", "server /setblock 8 64 0 minecraft:chest");
            game.call(Hooks.class, "put", 3, 64, 0, 0, "minecraft:coal", 1);
            game.call(Hooks.class, "put", 8, 64, 0, 0, "minecraft:coal", 2);
            game.call(Hooks.class, "put", 8, 64, 0, 1, "minecraft:diamond", 1);
            game.run("server /give Alice palamodrecreatedaddon:hoockblock", "useon 2 63 0");
            // Placing the hoockblock on 2 63 0 spawns a woock with 30 max health, with the block
            // at 2 64 0 as master and the adjacent chest as master chest.
            assertEquals("30.0 2, 64, 0 3, 64, 0", game.call(Hooks.class, "woock"));
            game.run("tick 30");
            // Within 30 ticks the woock moves the coal, the item the master chest already holds,
            // out of the other chest and leaves the diamond behind.
            assertEquals("3 coal;", game.call(Hooks.class, "chest", 3, 64, 0));
            assertEquals("1 diamond;", game.call(Hooks.class, "chest", 8, 64, 0));
            game.run("server /give Alice minecraft:coal 1", "drop");
            game.run("tick 80");
            // A dropped coal is picked up and stored within 80 ticks: 3 + 1 = 4.
            assertEquals("4 coal;", game.call(Hooks.class, "chest", 3, 64, 0));
            // A dropped stack is carried one item at a time.
            game.run("server /give Alice minecraft:coal 3", "drop all", "tick 300");
            // Three more dropped coal reach the chest within 300 ticks: 4 + 3 = 7.
            assertEquals("7 coal;", game.call(Hooks.class, "chest", 3, 64, 0));
        }
    }
}
