/*
 * Three visibility modes for a channel: public, private and faction.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

public enum ChannelVisibility { PUBLIC, PRIVATE, FACTION }
