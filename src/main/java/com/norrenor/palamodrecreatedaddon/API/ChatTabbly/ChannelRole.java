package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

/**
 * Rôle d'un membre dans un canal : le propriétaire et les modérateurs gèrent le canal.
 */
public enum ChannelRole { OWNER, MODERATOR, MEMBER }
