/*
 * Defines the client-to-server payload that targets a Pokémon in a party or PC by target UUID,
 * store type, box and slot, carrying a field name and a value. The three ints travel as
 * variable-length ints, the field as plain UTF-8 and the value through the compressed string
 * codec.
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

public record EditPokemonC2SPacket(UUID targetUUID, int storeType, int boxIndex, int slotIndex,
                                    String field, String value) implements CustomPacketPayload {

    // storeType: 0 = 队伍(PartyStore), 1 = PC(PCStore)
    public static final int STORE_PARTY = 0;
    public static final int STORE_PC = 1;

    /**
     * Distinct from the "edit_entity_pokemon" id, so the store-based and entity-based edit
     * payloads stay distinguishable on the wire.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "edit_pokemon");

    public static final CustomPacketPayload.Type<EditPokemonC2SPacket> TYPE =
            new CustomPacketPayload.Type<>(PACKET_ID);

    // value 字段使用压缩字符串编码
    public static final StreamCodec<ByteBuf, EditPokemonC2SPacket> STREAM_CODEC = StreamCodec
            .composite(
                    UUIDUtil.STREAM_CODEC, EditPokemonC2SPacket::targetUUID,
                    ByteBufCodecs.VAR_INT, EditPokemonC2SPacket::storeType,
                    ByteBufCodecs.VAR_INT, EditPokemonC2SPacket::boxIndex,
                    ByteBufCodecs.VAR_INT, EditPokemonC2SPacket::slotIndex,
                    ByteBufCodecs.STRING_UTF8, EditPokemonC2SPacket::field,
                    EditorCodecs.COMPRESSED_STRING, EditPokemonC2SPacket::value,
                    EditPokemonC2SPacket::new
            );

    /**
     * Returns the shared TYPE, whose id the networking layer uses to pick this payload's codec and
     * handler.
     */
    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
