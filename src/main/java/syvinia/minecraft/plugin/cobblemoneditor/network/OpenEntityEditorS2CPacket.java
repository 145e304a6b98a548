/*
 * Server-to-client payload pairing an entity UUID with JSON for a Pokémon, identified as
 * cobblemoneditor:open_entity_editor.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record OpenEntityEditorS2CPacket(UUID entityUUID, String pokemonJson) implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_entity_editor");
    public static final Type<OpenEntityEditorS2CPacket> TYPE = new Type<>(PACKET_ID);
    /**
     * The UUID is written first and the compressed JSON second; decoding reads them in the same
     * order and passes both to the constructor.
     */
    public static final StreamCodec<ByteBuf, OpenEntityEditorS2CPacket> STREAM_CODEC =
        StreamCodec.composite(UUIDUtil.STREAM_CODEC, OpenEntityEditorS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, OpenEntityEditorS2CPacket::pokemonJson, OpenEntityEditorS2CPacket::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
