package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import net.minecraft.server.level.ServerPlayer;

/**
 * Static helper, not meant to be instantiated.
 */
public final class ChannelPermissionResolver {

    private ChannelPermissionResolver() {}

    // perm is not checked yet: every global permission requires op level 4
    public static boolean hasGlobalPerm(ServerPlayer player, String perm) {
        // Op level 4 is the highest, so only full operators pass any check.
        return player.hasPermissions(4);
    }
}
