/*
 * Immutable tab entry: channel id, shown name, global flag, selection flag.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

public record ChannelTabData(String id, String displayName, boolean global, boolean selected) {}
