/*
 * Server-to-client payload carrying one entity's Pokémon data. It holds the entity's UUID and the
 * JSON string from PokemonDataSerializer.serializeEntityPokemonData, which includes the nature and
 * ball lists. The JSON is encoded with EditorCodecs.COMPRESSED_STRING, while the UUID uses the
 * standard UUID codec, and the codec writes and reads the UUID first.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record SyncEntityPokemonS2CPacket(UUID entityUUID, String pokemonJson) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "sync_entity_pokemon");
    public static final CustomPacketPayload.Type<SyncEntityPokemonS2CPacket> TYPE = new CustomPacketPayload.Type<>(PACKET_ID);

    public static final StreamCodec<ByteBuf, SyncEntityPokemonS2CPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, SyncEntityPokemonS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, SyncEntityPokemonS2CPacket::pokemonJson,
            SyncEntityPokemonS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
