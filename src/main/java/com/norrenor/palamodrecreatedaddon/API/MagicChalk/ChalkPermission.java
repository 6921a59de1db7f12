/*
 * Decides whether a server player may perform each chalk action. Each method turns a fixed key
 * into a permission node through GradeConfigManager.getCommandNode and checks it with Perms.has.
 * The chalk keys cover use, magic and structure creation, and the magicalchalk keys cover use and
 * placement.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import com.norrenor.palamodrecreatedaddon.API.Grades.GradeConfigManager;
import com.norrenor.palamodrecreatedaddon.API.Manager.Perms;

import net.minecraft.server.level.ServerPlayer;

public final class ChalkPermission {

    private ChalkPermission() {
    }

    public static boolean useChalk(ServerPlayer player) {
        return Perms.has(player, GradeConfigManager.getCommandNode("chalk.use"));
    }

    public static boolean useMagic(ServerPlayer player) {
        return Perms.has(player, GradeConfigManager.getCommandNode("chalk.magic"));
    }

    public static boolean createStructure(ServerPlayer player) {
        return Perms.has(player, GradeConfigManager.getCommandNode("chalk.create"));
    }

    public static boolean useMagicalChalk(ServerPlayer player) {
        return Perms.has(player, GradeConfigManager.getCommandNode("magicalchalk.use"));
    }

    /**
     * Placement has its own node, checked apart from useMagicalChalk.
     */
    public static boolean placeStructure(ServerPlayer player) {
        return Perms.has(player, GradeConfigManager.getCommandNode("magicalchalk.place"));
    }
}
