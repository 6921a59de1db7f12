/*
 * Collects the values for a GradeDefinition through chained calls and then copies them into a new
 * instance. It writes the private fields by reflection, matching them by name.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class GradeDefinitionBuilder {

    private String displayName = "Joueur";
    private String prefix = "[Joueur]";
    private String nameColor = "white";
    private int opLevel = 0;

    private final List<String> permissions = new ArrayList<>();
    private final List<String> allowedCommands = new ArrayList<>();

    public GradeDefinitionBuilder displayName(String value) {
        this.displayName = value;
        return this;
    }

    public GradeDefinitionBuilder prefix(String value) {
        this.prefix = value;
        return this;
    }

    public GradeDefinitionBuilder nameColor(String value) {
        this.nameColor = value;
        return this;
    }

    public GradeDefinitionBuilder opLevel(int value) {
        // Clamped here as well: opLevel(9) stores 4.
        this.opLevel = Math.max(0, Math.min(4, value));
        return this;
    }

    public GradeDefinitionBuilder permission(String node) {
        this.permissions.add(node);
        return this;
    }

    public GradeDefinitionBuilder allowedCommand(String command) {
        this.allowedCommands.add(command);
        return this;
    }

    /**
     * The lists are copied, so later permission or allowedCommand calls on this builder do not
     * change a definition already built.
     */
    public GradeDefinition build() {
        try {
            GradeDefinition def = new GradeDefinition();

            // GradeDefinition n'a pas de setters : on remplit ses champs par réflexion
            set(def, "displayName", displayName);
            set(def, "prefix", prefix);
            set(def, "nameColor", nameColor);
            set(def, "opLevel", opLevel);
            set(def, "permissions", new ArrayList<>(permissions));
            set(def, "allowedCommands", new ArrayList<>(allowedCommands));

            return def;
        } catch (Exception e) {
            throw new RuntimeException("Impossible de créer GradeDefinition", e);
        }
    }

    private static void set(Object target, String field, Object value) throws Exception {
        // The names passed to set must match GradeDefinition's field names. After a rename there,
        // build throws a RuntimeException wrapping NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
