/*
 * Server-to-client payload carrying one Pokémon's JSON together with where it is stored: a store
 * type, a box index and a slot index, each encoded as a var-int. The JSON goes last and is encoded
 * with EditorCodecs.COMPRESSED_STRING. The codec writes and reads the fields in the order declared
 * in the record, so both sides must keep that order.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record SyncPokemonS2CPacket(int storeType, int boxIndex, int slotIndex, String pokemonJson) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "sync_pokemon");
    public static final CustomPacketPayload.Type<SyncPokemonS2CPacket> TYPE = new CustomPacketPayload.Type<>(PACKET_ID);

    public static final StreamCodec<ByteBuf, SyncPokemonS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncPokemonS2CPacket::storeType,
            ByteBufCodecs.VAR_INT, SyncPokemonS2CPacket::boxIndex,
            ByteBufCodecs.VAR_INT, SyncPokemonS2CPacket::slotIndex,
            EditorCodecs.COMPRESSED_STRING, SyncPokemonS2CPacket::pokemonJson,
            SyncPokemonS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
