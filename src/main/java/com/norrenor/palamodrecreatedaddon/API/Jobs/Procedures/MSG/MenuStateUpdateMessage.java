/*
 * Syncs one named menu value, a string, boolean or number, between the two sides of an open
 * container menu. The codec carries all three value slots every time. handleData keeps only the
 * slot the element type selects and stores it in the player's menu state map. On the client it
 * also hands the value to the open screen.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MSG;

import com.norrenor.palamodrecreatedaddon.init.ModMenus;
import com.norrenor.palamodrecreatedaddon.init.ModScreens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * elementType picks which of stringValue, boolValue and numberValue is meaningful; the other two
 * still travel on the wire as filler.
 */
public record MenuStateUpdateMessage(int elementType, String name, String stringValue, boolean boolValue,
                                     double numberValue) implements CustomPacketPayload {
    public static final Type<MenuStateUpdateMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "guistate_update"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MenuStateUpdateMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, MenuStateUpdateMessage message) -> {
        // Field order here must match the read order below: int, string, string, boolean, double.
        buffer.writeInt(message.elementType);
        buffer.writeUtf(message.name);
        buffer.writeUtf(message.stringValue);
        buffer.writeBoolean(message.boolValue);
        buffer.writeDouble(message.numberValue);
    }, (RegistryFriendlyByteBuf buffer) -> {
        int elementType = buffer.readInt();
        String name = buffer.readUtf();
        String stringValue = buffer.readUtf();
        boolean boolValue = buffer.readBoolean();
        double numberValue = buffer.readDouble();
        return new MenuStateUpdateMessage(elementType, name, stringValue, boolValue, numberValue);
    });

    @Override
    public Type<MenuStateUpdateMessage> type() {
        return TYPE;
    }

    public static void handleData(final MenuStateUpdateMessage message, final IPayloadContext context) {
        // Se ignoran los mensajes con nombre o valor demasiado largos.
        if (message.name().length() > 256 || message.stringValue().length() > 8192) {
            return;
        }

        context.enqueueWork(() -> {
            // Type 0 keeps the string, 1 the boolean and 2 the double; any other type yields null,
            // and the message is dropped without touching the menu.
            Object state = switch (message.elementType()) {
                case 0 -> message.stringValue();
                case 1 -> message.boolValue();
                case 2 -> message.numberValue();
                default -> null;
            };
            if (state == null) {
                return;
            }

            if (context.player().containerMenu instanceof ModMenus.MenuAccessor menu) {
                // The key joins type and name, so a boolean named toggle is stored as 1:toggle and
                // cannot collide with a string of the same name.
                menu.getMenuState().put(message.elementType() + ":" + message.name(), state);
                // Only an update received on the client also refreshes the visible screen; on the
                // server the map entry is the whole effect.
                if (context.flow() == PacketFlow.CLIENTBOUND) {
                    Screen currentScreen = Minecraft.getInstance().screen;
                    if (currentScreen instanceof ModScreens.ScreenAccessor accessor) {
                        accessor.updateMenuState(message.elementType(), message.name(), state);
                    }
                }
            }
        }).exceptionally(e -> {
            context.connection().disconnect(Component.literal(e.getMessage()));
            return null;
        });
    }
}
