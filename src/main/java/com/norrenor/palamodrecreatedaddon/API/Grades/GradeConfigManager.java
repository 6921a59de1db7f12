/*
 * Keeps the grade configuration in memory and syncs it with
 * config/palamodrecreatedaddon/grades.json through Gson. load creates the file from built-in
 * defaults on first run. Otherwise it reads the file, repairs it with ensureDefaults and writes it
 * back. The static DATA object is the single shared state that load replaces and every lookup,
 * createGrade and formatChat read. getData hands out that live object, so changes made through it
 * reach the file only on the next save. Grade ids are lowercased for lookups, and unknown or null
 * ids fall back to the configured default grade.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norrenor.palamodrecreatedaddon.PalamodRECREATEDADDON;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

public final class GradeConfigManager {

    /**
     * Gson uses the Java field names as JSON keys here, which is why GradesFile and Settings
     * fields are spelled like the JSON keys.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it is resolved against the working directory of the running process.
     */
    private static final Path CONFIG_DIR = Path.of("config", "palamodrecreatedaddon");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("grades.json");

    /**
     * Starts as the built-in defaults, so any lookup made before load sees those values.
     */
    private static GradesFile DATA = GradesFile.createDefault();

    private GradeConfigManager() {
    }

    public static void load() {
        try {
            Files.createDirectories(CONFIG_DIR);

            if (!Files.exists(CONFIG_FILE)) {
                DATA = GradesFile.createDefault();
                save();
                PalamodRECREATEDADDON.LOGGER.info("Fichier grades.json créé.");
                return;
            }

            // Gson returns null for an empty file, and the defaults are used in that case.
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                GradesFile loaded = GSON.fromJson(reader, GradesFile.class);
                DATA = (loaded != null) ? loaded : GradesFile.createDefault();
            }

            ensureDefaults();
            // Writing back after a successful read stores any grade that ensureDefaults inserted,
            // in the pretty-printed layout.
            save();
        } catch (IOException | JsonSyntaxException e) {
            PalamodRECREATEDADDON.LOGGER.error("Erreur chargement grades.json", e);
            DATA = GradesFile.createDefault();
        }
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(DATA, writer);
            }
        } catch (IOException e) {
            PalamodRECREATEDADDON.LOGGER.error("Erreur sauvegarde grades.json", e);
        }
    }

    /**
     * With no grades at all, the whole object is replaced, settings included. Otherwise an entry
     * holding only field defaults is added under the default grade key, so the fallback in
     * getGrade finds something.
     */
    private static void ensureDefaults() {
        if (DATA.getGrades().isEmpty()) {
            DATA = GradesFile.createDefault();
            return;
        }

        String defaultGrade = DATA.getSettings().getDefaultGrade();
        if (!DATA.getGrades().containsKey(defaultGrade)) {
            DATA.getGrades().put(defaultGrade, new GradeDefinition());
        }
    }

    public static GradesFile getData() {
        return DATA;
    }

    /**
     * Example: "ADMIN" finds "admin", while "vip" with no entry and a null id both return the
     * "player" definition under the default settings.
     */
    public static GradeDefinition getGrade(String id) {
        if (id == null) {
            return DATA.getGrades().get(DATA.getSettings().getDefaultGrade());
        }

        return DATA.getGrades().getOrDefault(
                id.toLowerCase(Locale.ROOT),
                DATA.getGrades().get(DATA.getSettings().getDefaultGrade())
        );
    }

    public static boolean hasGrade(String id) {
        return id != null && DATA.getGrades().containsKey(id.toLowerCase(Locale.ROOT));
    }

    /**
     * id must be non-null and non-empty. For "vip" this stores key "vip" with display "Vip" and
     * prefix "[Vip]". "VIP" gives key "vip" with display "VIP", because only the first letter is
     * changed. An existing key leaves everything unchanged and does not save.
     */
    public static void createGrade(String id) {
        String key = id.toLowerCase(Locale.ROOT);
        if (!DATA.getGrades().containsKey(key)) {
            String display = id.substring(0, 1).toUpperCase() + id.substring(1);
            GradeDefinition grade = new GradeDefinitionBuilder()
                    .displayName(display)
                    .prefix("[" + display + "]")
                    .nameColor("white")
                    .build();

            DATA.getGrades().put(key, grade);
            save();
        }
    }

    public static String getCommandNode(String key) {
        // Maps a command key to its configured permission node. A key with no entry is used as its
        // own node.
        return DATA.getCommandPermissions().getOrDefault(key, key);
    }

    public static boolean allowOpBypass() {
        return DATA.getSettings().isAllowOpBypass();
    }

    public static String getDefaultGrade() {
        return DATA.getSettings().getDefaultGrade();
    }

    public static Path getConfigDir() {
        return CONFIG_DIR;
    }

    /**
     * The placeholders are replaced one after another. With the default format, the admin grade,
     * player "Steve", a blank faction and "hi", the result is "§c[Admin] Steve faction aucune:
     * hi".
     */
    public static String formatChat(String playerName, String gradeId, String faction, String message) {
        GradeDefinition grade = getGrade(gradeId);
        String format = DATA.getSettings().getChatFormat();

        return format
                .replace("{grade}", gradeId == null ? getDefaultGrade() : gradeId)
                .replace("{grade_prefix}", grade.getPrefix())
                .replace("{grade_name}", grade.getDisplayName())
                .replace("{player}", playerName)
                .replace("{faction}", (faction == null || faction.isBlank()) ? "aucune" : faction)
                .replace("{message}", message);
    }

    public static void debugLog() {
        // Logs the normalized colour of each grade, in the map's iteration order.
        for (Map.Entry<String, GradeDefinition> entry : DATA.getGrades().entrySet()) {
            PalamodRECREATEDADDON.LOGGER.info(
                    "Grade {} -> color={}",
                    entry.getKey(),
                    entry.getValue().getNameColorRaw()
            );
        }
    }
}
