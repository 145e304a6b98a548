/*
 * Server-to-client payload carrying one JSON string, identified as cobblemoneditor:open_editor.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record OpenEditorS2CPacket(String json) implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_editor");
    public static final Type<OpenEditorS2CPacket> TYPE = new Type<>(PACKET_ID);
    /**
     * The JSON passes through the compressed string codec, so it is compressed when encoded and
     * decompressed when decoded, within that codec's byte limit.
     */
    public static final StreamCodec<ByteBuf, OpenEditorS2CPacket> STREAM_CODEC =
        StreamCodec.composite(EditorCodecs.COMPRESSED_STRING, OpenEditorS2CPacket::json, OpenEditorS2CPacket::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
