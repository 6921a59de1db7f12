/*
 * Describes one grade as Gson reads it from the grades map. Field initializers supply values for
 * keys missing from the JSON, and GradeDefinitionBuilder fills the fields by reflection because
 * there are no setters. Getters normalize or clamp raw values, and two checks decide access: one
 * over permission nodes, one over command prefixes.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;

public final class GradeDefinition {

    private String displayName = "Joueur";
    private String prefix = "[Joueur]";
    private String nameColor = "white";
    private int opLevel = 0;

    private List<String> permissions = new ArrayList<>();
    private List<String> allowedCommands = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Trims and lowercases, so " Red " becomes "red". A null or blank value gives "white".
     */
    public String getNameColorRaw() {
        return (nameColor == null || nameColor.isBlank()) ? "white" : nameColor.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Accepts the Minecraft colour names in lowercase. "white" and any unknown name give WHITE.
     */
    public ChatFormatting getNameColor() {
        return switch (getNameColorRaw()) {
            case "black" -> ChatFormatting.BLACK;
            case "dark_blue" -> ChatFormatting.DARK_BLUE;
            case "dark_green" -> ChatFormatting.DARK_GREEN;
            case "dark_aqua" -> ChatFormatting.DARK_AQUA;
            case "dark_red" -> ChatFormatting.DARK_RED;
            case "dark_purple" -> ChatFormatting.DARK_PURPLE;
            case "gold" -> ChatFormatting.GOLD;
            case "gray" -> ChatFormatting.GRAY;
            case "dark_gray" -> ChatFormatting.DARK_GRAY;
            case "blue" -> ChatFormatting.BLUE;
            case "green" -> ChatFormatting.GREEN;
            case "aqua" -> ChatFormatting.AQUA;
            case "red" -> ChatFormatting.RED;
            case "light_purple" -> ChatFormatting.LIGHT_PURPLE;
            case "yellow" -> ChatFormatting.YELLOW;
            default -> ChatFormatting.WHITE;
        };
    }

    public int getOpLevel() {
        // Clamped to 0..4, so a file value of 7 reads as 4 and -1 reads as 0.
        return Math.max(0, Math.min(4, opLevel));
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<String> getAllowedCommands() {
        return allowedCommands;
    }

    public boolean hasPermission(String node) {
        if (node == null || node.isBlank()) {
            return false;
        }

        // A "*" entry grants every non-blank node. Otherwise only an exact, case-sensitive match
        // counts.
        return permissions.contains("*") || permissions.contains(node);
    }

    /**
     * Both the typed command and each rule are trimmed, lowercased and stripped of one leading
     * slash before comparison. Null or blank rules are skipped.
     */
    public boolean allowsCommand(String rawCommand) {
        if (rawCommand == null || rawCommand.isBlank()) {
            return false;
        }

        String cmd = normalizeCommand(rawCommand);

        for (String allowed : allowedCommands) {
            if (allowed == null || allowed.isBlank()) {
                continue;
            }

            String rule = normalizeCommand(allowed);

            if (rule.equals("*")) {
                return true;
            }

            if (cmd.equals(rule)) {
                return true;
            }

            // The trailing space makes a rule match whole words only. Rule "gamemode" allows
            // "/gamemode creative" but not "gamemodex".
            if (cmd.startsWith(rule + " ")) {
                return true;
            }
        }

        return false;
    }

    private static String normalizeCommand(String input) {
        String s = input.trim().toLowerCase(Locale.ROOT);
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        return s;
    }
}
