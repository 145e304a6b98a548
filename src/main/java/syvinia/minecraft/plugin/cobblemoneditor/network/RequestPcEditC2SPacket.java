/*
 * Client-to-server request asking for the full data of one PC slot of a target player's PC. It
 * carries the target's UUID and the box and slot indices, encoded in that order as a UUID and two
 * var-ints. RequestPcEditHandler checks the indices on the server, because the codec accepts any
 * int, including negative values.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record RequestPcEditC2SPacket(UUID targetUUID, int boxIndex, int slotIndex) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "request_pc_edit");
    public static final CustomPacketPayload.Type<RequestPcEditC2SPacket> TYPE = new CustomPacketPayload.Type<>(PACKET_ID);

    public static final StreamCodec<ByteBuf, RequestPcEditC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, RequestPcEditC2SPacket::targetUUID,
            ByteBufCodecs.VAR_INT, RequestPcEditC2SPacket::boxIndex,
            ByteBufCodecs.VAR_INT, RequestPcEditC2SPacket::slotIndex,
            RequestPcEditC2SPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
