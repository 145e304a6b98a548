/*
 * Server-to-client payload naming a PC box and slot together with JSON for a Pokémon, identified
 * as cobblemoneditor:open_pc_edit.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public record OpenPcEditS2CPacket(int boxIndex, int slotIndex, String pokemonJson) implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_pc_edit");
    public static final Type<OpenPcEditS2CPacket> TYPE = new Type<>(PACKET_ID);
    public static final StreamCodec<ByteBuf, OpenPcEditS2CPacket> STREAM_CODEC =
        StreamCodec.composite(ByteBufCodecs.VAR_INT, OpenPcEditS2CPacket::boxIndex,
            ByteBufCodecs.VAR_INT, OpenPcEditS2CPacket::slotIndex,
            EditorCodecs.COMPRESSED_STRING, OpenPcEditS2CPacket::pokemonJson,
            OpenPcEditS2CPacket::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
