// Stand-in for NeoForge's PacketDistributor (net.neoforged.neoforge.network), for building and running Lightworks without the game.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Sends payloads across the in-process connection between the client and the server. */
public final class PacketDistributor {
    /** The server's player for this client's connection; the host sets it when the player joins. */
    public static ServerPlayer connectedPlayer;

    private PacketDistributor() {
    }

    /**
     * Sends to the server: the payload goes through its codec, and the server runs its handler on
     * its own thread (its next tick) with the sending player.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.toServer(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was never registered to the server");
        }
        if (connectedPlayer == null) {
            throw new IllegalStateException("No connection to a server");
        }
        deliver(registration, payload, connectedPlayer);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload,
                                                                ServerPlayer player) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        player.serverLevel().getServer().execute(() -> registration.handler().handle(received, () -> player));
    }
}
