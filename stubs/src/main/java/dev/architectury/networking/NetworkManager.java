// Stand-in for Architectury's NetworkManager: joins the integrated server and the one local client in this process.
package dev.architectury.networking;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Each payload is encoded with the codec registered for its type, decoded again, and handed to
 * the receiver registered on the other side.
 */
public final class NetworkManager {
    private static final Map<Side, Map<ResourceLocation, Channel>> CHANNELS =
            Map.of(Side.S2C, new HashMap<>(), Side.C2S, new HashMap<>());

    private NetworkManager() {
    }

    /** Registers the codec and the receiver of a packet type on the side that receives it. */
    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, NetworkReceiver<T> receiver) {
        // Architectury types these codecs on RegistryFriendlyByteBuf; this stub takes codecs on a
        // plain ByteBuf and round-trips them through an Unpooled buffer.
        Channel previous = CHANNELS.get(side).get(type.id());
        if (previous != null && previous.receiver != null) {
            throw new IllegalStateException("Receiver already registered for " + type.id());
        }
        CHANNELS.get(side).put(type.id(), new Channel(codec, receiver));
    }

    /** Registers only the codec of a server-to-client type, as a server without receivers does. */
    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec) {
        CHANNELS.get(Side.S2C).putIfAbsent(type.id(), new Channel(codec, null));
    }

    /** Sends to a player's client; only the local player has a client in this process. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Channel channel = channel(Side.S2C, payload);
        Minecraft client = Minecraft.getInstance();
        Object decoded = channel.roundTrip(payload);
        // Unlike Architectury, which sends over the connection to any player, the packet reaches a
        // client only when the target is the local player; for anyone else it is encoded and
        // decoded, then dropped.
        if (channel.receiver != null && client.player != null && client.player.getUUID().equals(player.getUUID())) {
            channel.deliver(decoded, new Context(client.player, client::execute));
        }
    }

    /** Sends from the local client to the integrated server, as its player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Channel channel = channel(Side.C2S, payload);
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        // This needs the integrated server and a local player: with no integrated server,
        // getSingleplayerServer() is null and this throws NullPointerException, where Architectury
        // sends to whatever server the client is connected to.
        ServerPlayer sender = server.getPlayerList().getPlayer(client.player.getUUID());
        Object decoded = channel.roundTrip(payload);
        if (channel.receiver != null) {
            channel.deliver(decoded, new Context(sender, server::execute));
        }
    }

    private static Channel channel(Side side, CustomPacketPayload payload) {
        Channel channel = CHANNELS.get(side).get(payload.type().id());
        if (channel == null) {
            throw new IllegalStateException("Unknown " + side + " packet type " + payload.type().id());
        }
        return channel;
    }

    /** Which way a packet travels. */
    public enum Side {
        S2C,
        C2S
    }

    /** Handles a received packet. */
    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    /** The receiving side: its player and its task queue. */
    public interface PacketContext {
        /** The sender on the server, the local player on the client. */
        Player getPlayer();

        /** Runs the work later on this side's thread. */
        void queue(Runnable runnable);
    }

    private record Context(Player player, java.util.function.Consumer<Runnable> executor) implements PacketContext {
        @Override
        public Player getPlayer() {
            return player;
        }

        @Override
        public void queue(Runnable runnable) {
            executor.accept(runnable);
        }
    }

    private record Channel(StreamCodec<? super ByteBuf, ?> codec, NetworkReceiver<?> receiver) {
        @SuppressWarnings("unchecked")
        Object roundTrip(Object payload) {
            StreamCodec<ByteBuf, Object> c = (StreamCodec<ByteBuf, Object>) codec;
            ByteBuf buf = Unpooled.buffer();
            c.encode(buf, payload);
            Object decoded = c.decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Packet was larger than expected, " + buf.readableBytes() + " bytes extra");
            }
            return decoded;
        }

        @SuppressWarnings("unchecked")
        void deliver(Object value, PacketContext context) {
            ((NetworkReceiver<Object>) receiver).receive(value, context);
        }
    }
}
