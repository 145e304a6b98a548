/*
 * Defines the client-to-server payload that names a Pokémon entity in the world by UUID, together
 * with a field name and a value to apply to it.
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

/**
 * 直接编辑世界中宝可梦实体的数据。
 * 与 EditPokemonC2SPacket 不同，这里按实体 UUID 定位，而非 PartyStore / PC。
 *
 * field=="remove" 时会 discard 该实体。
 */
public record EditEntityPokemonC2SPacket(UUID entityUUID, String field, String value)
        implements CustomPacketPayload {

    /**
     * Channel id for this payload; both sides must register the payload under the same id or it
     * cannot be dispatched.
     */
    public static final ResourceLocation PACKET_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "edit_entity_pokemon");

    public static final CustomPacketPayload.Type<EditEntityPokemonC2SPacket> TYPE =
            new CustomPacketPayload.Type<>(PACKET_ID);

    /**
     * Wire layout is UUID, then the field as UTF-8, then the value through the compressed string
     * codec, read back in the same order into the constructor; reordering or swapping a codec
     * breaks compatibility between client and server builds.
     */
    public static final StreamCodec<ByteBuf, EditEntityPokemonC2SPacket> STREAM_CODEC = StreamCodec
            .composite(
                    UUIDUtil.STREAM_CODEC, EditEntityPokemonC2SPacket::entityUUID,
                    ByteBufCodecs.STRING_UTF8, EditEntityPokemonC2SPacket::field,
                    EditorCodecs.COMPRESSED_STRING, EditEntityPokemonC2SPacket::value,
                    EditEntityPokemonC2SPacket::new
            );

    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
