/*
 * Keeps each player's grade in a NeoForge data attachment and answers permission questions from
 * the grade definitions in GradeConfigManager. setGrade and removeGrade update the attachment and
 * then call syncVanillaOp, which turns the grade's op level into a vanilla op or deop command run
 * from the server's own source. has and canUseCommand let vanilla level-4 operators through when
 * the config allows an op bypass, before any grade lookup.
 */
package com.norrenor.palamodrecreatedaddon.API.Manager;

import com.norrenor.palamodrecreatedaddon.API.Grades.GradeConfigManager;
import com.norrenor.palamodrecreatedaddon.API.Grades.GradeDefinition;
import com.norrenor.palamodrecreatedaddon.API.Grades.ModAttachments;
import com.norrenor.palamodrecreatedaddon.API.Grades.PlayerPermData;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;

public final class Perms {

    private Perms() {
    }

    /**
     * Returns the player's attachment object. Callers that change it write it back with setData,
     * as setGrade and removeGrade do.
     */
    public static PlayerPermData get(ServerPlayer player) {
        return player.getData(ModAttachments.PLAYER_PERMS.get());
    }

    public static String getGrade(ServerPlayer player) {
        String grade = get(player).getGradeId();

        // A null or blank stored id is reported as the configured default grade.
        return grade == null || grade.isBlank()
                ? GradeConfigManager.getDefaultGrade()
                : grade;
    }

    public static int getOpLevel(ServerPlayer player) {
        GradeDefinition grade = GradeConfigManager.getGrade(getGrade(player));

        // A grade id with no definition yields level 0, which syncVanillaOp treats as deop.
        return grade == null ? 0 : grade.getOpLevel();
    }

    public static void setGrade(ServerPlayer player, String gradeId) {
        PlayerPermData data = get(player);
        data.setGradeId(gradeId);
        player.setData(ModAttachments.PLAYER_PERMS.get(), data);

        syncVanillaOp(player);
    }

    public static void removeGrade(ServerPlayer player) {
        PlayerPermData data = get(player);
        data.setGradeId(GradeConfigManager.getDefaultGrade());
        player.setData(ModAttachments.PLAYER_PERMS.get(), data);

        syncVanillaOp(player);
    }

    /**
     * Système simple :
     * - op_level >= 4 => op
     * - sinon => deop
     */
    public static void syncVanillaOp(ServerPlayer player) {
        // The command is issued on every call, even if the player already has that status.
        // Example: a grade with op_level 3 leads to deop, even for a player opped by hand; only 4
        // or more leads to op.
        if (player == null || player.server == null) {
            return;
        }

        int opLevel = getOpLevel(player);
        String name = player.getGameProfile().getName();

        if (opLevel >= 4) {
            // The server's own command source has full permission level, so op and deop succeed
            // whatever rights the player has; the target is matched by profile name.
            player.server.getCommands().performPrefixedCommand(
                    player.server.createCommandSourceStack(),
                    "op " + name
            );
        } else {
            player.server.getCommands().performPrefixedCommand(
                    player.server.createCommandSourceStack(),
                    "deop " + name
            );
        }
    }

    public static boolean has(ServerPlayer player, String node) {
        // With the bypass enabled, a level-4 operator passes every node before extra perms or
        // grade are read.
        if (GradeConfigManager.allowOpBypass() && player.hasPermissions(4)) {
            return true;
        }

        PlayerPermData data = get(player);

        // A "*" entry in the player's extra perms grants every node. Otherwise extra perms match
        // only the exact node string.
        if (data.getExtraPerms().contains("*") || data.getExtraPerms().contains(node)) {
            return true;
        }

        GradeDefinition grade = GradeConfigManager.getGrade(data.getGradeId());
        return grade != null && grade.hasPermission(node);
    }

    public static boolean canUseCommand(ServerPlayer player, String rawCommand) {
        if (GradeConfigManager.allowOpBypass() && player.hasPermissions(4)) {
            return true;
        }

        // The raw command text goes to the grade unchanged, and the grade definition decides
        // whether it matches.
        GradeDefinition grade = GradeConfigManager.getGrade(getGrade(player));

        return grade != null && grade.allowsCommand(rawCommand);
    }

    public static String getPrefix(ServerPlayer player) {
        // An unknown grade id gets the default grade's definition from getGrade.
        return GradeConfigManager.getGrade(getGrade(player)).getPrefix();
    }

    public static ChatFormatting getNameColor(ServerPlayer player) {
        // Uses the same grade resolution as getPrefix.
        return GradeConfigManager.getGrade(getGrade(player)).getNameColor();
    }
}
