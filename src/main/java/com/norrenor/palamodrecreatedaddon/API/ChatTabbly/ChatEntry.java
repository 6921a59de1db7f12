/*
 * Immutable chat line tied to a channel id, with a timestamp and a fingerprint.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import net.minecraft.network.chat.Component;

public record ChatEntry(String channelId, Component raw, long time, String fingerprint) {}
