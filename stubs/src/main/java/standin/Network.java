// The stand-in network: payloads registered by type, encoded with their codec, decoded and handed to the receiving side.
package standin;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Keeps one registration per payload id and delivers each payload at once: it is encoded into a
 * fresh buffer, decoded from it, and passed to its handler on the receiving side.
 */
public final class Network {
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, PacketFlow flow) {
    }

    private static final Map<ResourceLocation, Registration> REGISTERED = new HashMap<>();

    private Network() {
    }

    public static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, PacketFlow flow) {
        if (REGISTERED.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered");
        REGISTERED.put(type.id(), new Registration(codec, handler, flow));
    }

    /**
     * Sends a payload between a server player and the console's client. A client-bound payload reaches
     * the client only when it is for the player the client follows; an unregistered one is dropped.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(PacketFlow flow, ServerPlayer player, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        Registration registration = REGISTERED.get(id);
        if (registration == null || registration.flow != null && registration.flow != flow) {
            Game.println("Payload " + id + " is not registered " + (flow.isClientbound() ? "to the client" : "to the server") + ": dropped");
            return;
        }
        if (player == null || flow.isClientbound() && player != Game.current()) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) registration.codec).encode(buf, payload);
        Object decoded = ((StreamCodec) registration.codec).decode(buf);
        if (flow.isClientbound()) Minecraft.getInstance().follow(player);
        Player receiver = flow.isClientbound() ? Minecraft.getInstance().player : player;
        ((IPayloadHandler) registration.handler).handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public PacketFlow flow() {
                return flow;
            }

            @Override
            public Connection connection() {
                return new Connection(player);
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Work runs at once on the calling thread, unlike NeoForge, which queues it for
                // the main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
