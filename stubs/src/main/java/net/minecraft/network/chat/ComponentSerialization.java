// Stand-in for Minecraft's ComponentSerialization: a component travels as its text (the stand-in prints no styles).
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of((buf, component) -> buf.writeUtf(component.getString()), buf -> Component.literal(buf.readUtf()));

    private ComponentSerialization() {
    }
}
