package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

/**
 * A member's role in a channel: the owner and the moderators manage the channel.
 */
public enum ChannelRole { OWNER, MODERATOR, MEMBER }
