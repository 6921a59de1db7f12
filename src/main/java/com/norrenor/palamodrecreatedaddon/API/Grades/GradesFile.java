/*
 * Root object of grades.json: settings, a map from command keys to permission nodes, and the grade
 * definitions by id. createDefault builds the content used on first run and whenever loading fails
 * or yields no grades.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GradesFile {

    /**
     * The underscored field names are the JSON keys, so renaming a field changes the file format.
     */
    private Settings settings = new Settings();
    private Map<String, String> command_permissions = new LinkedHashMap<>();
    private Map<String, GradeDefinition> grades = new LinkedHashMap<>();

    public Settings getSettings() {
        return settings;
    }

    public Map<String, String> getCommandPermissions() {
        return command_permissions;
    }

    public Map<String, GradeDefinition> getGrades() {
        return grades;
    }

    /**
     * Insertion-ordered maps make a freshly created default file list the grades as player, admin,
     * moderateur.
     */
    public static GradesFile createDefault() {
        GradesFile file = new GradesFile();

        // permissions commandes
        file.command_permissions.put("grade.create", "grade.create");
        file.command_permissions.put("grade.add", "grade.add");
        file.command_permissions.put("grade.remove", "grade.remove");
        file.command_permissions.put("grade.reload", "grade.reload");
        file.command_permissions.put("perm.moneyAdd", "perm.moneyAdd");
        file.command_permissions.put("perm.moneyRem", "perm.moneyRem");

        // player
        GradeDefinition player = new GradeDefinitionBuilder()
                .displayName("Joueur")
                .prefix("[Joueur]")
                .nameColor("white")
                .opLevel(0)
                .build();
        // Stored under "player", the key that Settings.default_grade names by default.
        // ensureDefaults and getGrade rely on that match.
        file.grades.put("player", player);

        // admin
        GradeDefinition admin = new GradeDefinitionBuilder()
                .displayName("Admin")
                .prefix("§c[Admin]")
                .nameColor("red")
                .opLevel(4)
                .permission("*")
                .permission("grade.create")
                .permission("grade.add")
                .permission("grade.remove")
                .permission("grade.reload")
                .permission("perm.moneyAdd")
                .permission("perm.moneyRem")
                .allowedCommand("gamemode")
                .allowedCommand("kill")
                .allowedCommand("time")
                .allowedCommand("weather")
                .build();
        file.grades.put("admin", admin);

        // moderateur
        GradeDefinition moderateur = new GradeDefinitionBuilder()
                .displayName("Moderateur")
                .prefix("§9[Modo]")
                .nameColor("gold")
                .opLevel(2)
                .permission("perm.moneyAdd")
                .permission("perm.moneyRem")
                .allowedCommand("gamemode")
                .allowedCommand("kill")
                .build();
        file.grades.put("moderateur", moderateur);

        return file;
    }

    /**
     * Nested "settings" object. Its initializers are the values used when the JSON leaves a key
     * out.
     */
    public static final class Settings {
        private String chat_format = "{grade_prefix} {player} faction {faction}: {message}";
        private String default_grade = "player";
        private boolean allow_op_bypass = true;

        public String getChatFormat() {
            return chat_format;
        }

        public String getDefaultGrade() {
            return default_grade;
        }

        public boolean isAllowOpBypass() {
            return allow_op_bypass;
        }
    }
}
