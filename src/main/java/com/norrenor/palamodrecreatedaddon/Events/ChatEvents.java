package com.norrenor.palamodrecreatedaddon.Events;

public final class ChatEvents {
    private ChatEvents() {}
}
