/*
 * Keeps the table of which items need which job level, stores it as a JSON file under the config
 * folder, and answers craft and use checks from it. load rebuilds the table from the file. put and
 * remove change the table and rewrite the whole file each time. canUse, canCraft and canAutoCraft
 * compare the required level with the player's level from JobUtils. Job names are stored in lower
 * case, and levels are never below 0.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.UnlockObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

public final class CraftingRestrictionsManager {

    public record RequiredJob(String job, int level) {
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, RequiredJob>>() {
    }.getType();

    /**
     * Resolves to palamodrecreatedaddon/Jobs/job_unlocks.json inside the game's config directory.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("palamodrecreatedaddon").resolve("Jobs").resolve("job_unlocks.json");

    /**
     * Keyed by item registry id rather than by Item, so entries read from JSON strings and entries
     * added from Item objects share one key form.
     */
    private static final Map<ResourceLocation, RequiredJob> RESTRICTIONS = new HashMap<>();

    /**
     * Only these four job keys are accepted by both load and put; entries that name any other job
     * are skipped without notice.
     */
    private static final Set<String> VALID_JOBS = Set.of("mineur", "fermier", "chasseur", "alchimiste");

    private CraftingRestrictionsManager() {
    }

    /**
     * Clears the table first, so on a read error, a JSON syntax error or an empty file no
     * restrictions remain.
     */
    public static void load() {

        RESTRICTIONS.clear();

        try {

            Files.createDirectories(FILE.getParent());

            // With no file yet, save writes the just-cleared empty table, which leaves a file
            // holding an empty JSON object to edit.
            if (Files.notExists(FILE)) {
                save();
                return;
            }

            try (Reader reader = Files.newBufferedReader(FILE)) {

                Map<String, RequiredJob> raw = GSON.fromJson(reader, MAP_TYPE);

                // Gson returns null for a file with no JSON content, which leaves the table empty.
                if (raw == null) {
                    return;
                }

                for (Map.Entry<String, RequiredJob> entry : raw.entrySet()) {

                    ResourceLocation id = ResourceLocation.tryParse(entry.getKey());

                    RequiredJob value = entry.getValue();

                    // Unparseable ids, null values and entries without a job are dropped one at a
                    // time; the rest of the file still loads.
                    if (id == null || value == null || value.job() == null) {
                        continue;
                    }

                    if (!VALID_JOBS.contains(value.job().toLowerCase(Locale.ROOT))) {
                        continue;
                    }

                    // Job case is normalised and negative levels are clamped, so
                    // {"job":"Mineur","level":-3} is stored as mineur at level 0.
                    RESTRICTIONS.put(id, new RequiredJob(value.job().toLowerCase(Locale.ROOT), Math.max(0, value.level())));
                }
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    public static void save() {

        try {

            Files.createDirectories(FILE.getParent());

            // Turns ids back into their string form, such as minecraft:diamond_sword, which is the
            // key format load parses.
            Map<String, RequiredJob> raw = new HashMap<>();

            for (Map.Entry<ResourceLocation, RequiredJob> entry : RESTRICTIONS.entrySet()) {
                raw.put(entry.getKey().toString(), entry.getValue());
            }

            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(raw, writer);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void put(Item item, String job, int level) {

        if (item == null || job == null) {
            return;
        }

        // Lower-casing before the check lets Fermier and FERMIER both pass as fermier.
        String normalizedJob = job.toLowerCase(Locale.ROOT);

        if (!VALID_JOBS.contains(normalizedJob)) {
            return;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);

        if (itemId == null) {
            return;
        }

        RESTRICTIONS.put(itemId, new RequiredJob(normalizedJob, Math.max(0, level)));

        save();
    }

    public static boolean remove(Item item) {

        if (item == null) {
            return false;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);

        // The file is rewritten only when an entry was actually present.
        boolean removed = RESTRICTIONS.remove(itemId) != null;

        if (removed) {
            save();
        }

        return removed;
    }

    public static RequiredJob getRestriction(Item item) {

        if (item == null) {
            return null;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);

        return RESTRICTIONS.get(itemId);
    }

    public static RequiredJob getRestriction(ItemStack stack) {

        if (stack == null || stack.isEmpty()) {
            return null;
        }

        return getRestriction(stack.getItem());
    }

    public static boolean canUse(Player player, Item item) {

        if (player == null || item == null) {
            return false;
        }

        RequiredJob required = getRestriction(item);

        if (required == null) {
            return true;
        }

        // A player with no recorded level for the job counts as level 0, so a level-0 restriction
        // always passes; with required level 10 and player level 9 the result is false.
        int level = JobUtils.getLevel(player, required.job()).orElse(0);

        return level >= required.level();
    }

    /**
     * Same comparison as canUse, but a null or empty stack is refused rather than treated as
     * unrestricted.
     */
    public static boolean canCraft(Player player, ItemStack result) {

        if (player == null || result == null || result.isEmpty()) {
            return false;
        }

        RequiredJob required = getRestriction(result);

        if (required == null) {
            return true;
        }

        int level = JobUtils.getLevel(player, required.job()).orElse(0);

        return level >= required.level();
    }

    /**
     * Requires a known owner; a null owner refuses the craft instead of skipping the level check.
     */
    public static boolean canAutoCraft(ServerPlayer owner, ItemStack result) {
        if (result == null || result.isEmpty()) {
            return false;
        }
        if (owner == null) {
            return false;
        }
        return canCraft(owner, result);
    }

    /**
     * Read-only view of the live table, so callers see later load, put and remove changes but
     * cannot alter the table.
     */
    public static Map<ResourceLocation, RequiredJob> getAll() {
        return Collections.unmodifiableMap(RESTRICTIONS);
    }

    public static Path getFile() {
        return FILE;
    }

}
