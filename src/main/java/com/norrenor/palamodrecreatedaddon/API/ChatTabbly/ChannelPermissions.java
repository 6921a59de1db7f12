/*
 * Permission node strings for channel actions, each under the "setchannel." prefix. The private
 * constructor leaves the class as a holder of constants only, with no instances.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

public final class ChannelPermissions {

    private ChannelPermissions() {}

    public static final String CREATE = "setchannel.create";
    public static final String DELETE = "setchannel.delete";

    public static final String KICK   = "setchannel.kick";
    public static final String BAN    = "setchannel.ban";
    public static final String PERM   = "setchannel.perm";

    public static final String RULES  = "setchannel.rules";

    public static final String WARN   = "setchannel.warn";

    // faction
    public static final String FACTION = "setchannel.f";
    public static final String INVITE = "setchannel.invite";

    // player
    public static final String LEAVE = "setchannel.leave";

    /**
     * The three bypass nodes share the "setchannel.bypass." prefix and are named join, private and
     * ban.
     */
    public static final String BYPASS_JOIN = "setchannel.bypass.join";
    public static final String BYPASS_PRIVATE = "setchannel.bypass.private";
    public static final String BYPASS_BAN = "setchannel.bypass.ban";

}
