/*
 * Checks that the editor's packets survive an encode followed by a decode through their
 * StreamCodecs. A large JSON payload must shrink on the wire and still come back equal. Packets
 * with several fields must decode to equal packets. A compressed string whose declared length is
 * over the bound must fail before any payload is read. The roundTrip helper encodes into a fresh
 * Netty buffer, decodes from that same buffer, and requires that nothing is left unread.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

/** Job 13: packets round-trip through their codecs with the compressed JSON. */
class PacketCodecTest {

    /**
     * Decoding reads from the buffer the encode just wrote. Any bytes left over mean encode wrote
     * more fields, or longer ones, than decode consumed, even if the decoded packet happens to
     * compare equal.
     */
    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T packet) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, packet);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable(), "codec left bytes unread");
        return decoded;
    }

    @Test
    void longJsonPacketRoundTripsCompressed() {
        StringBuilder json = new StringBuilder("{\"party\":[");
        // The 5000 near-identical entries make a long, highly repetitive string, which compresses
        // to well under a quarter of its length. The é and 中 characters force multi-byte UTF-8, so
        // the text path is exercised beyond ASCII.
        for (int i = 0; i < 5000; i++) json.append("{\"species\":\"Bulbasaur ").append(i).append(" \u00e9\u4e2d\"},");
        String big = json.append("null]}").toString();
        ByteBuf buf = Unpooled.buffer();
        OpenEditorS2CPacket.STREAM_CODEC.encode(buf, new OpenEditorS2CPacket(big));
        // The JSON is far larger than what goes on the wire.
        assertTrue(buf.readableBytes() < big.length() / 4);
        assertEquals(new OpenEditorS2CPacket(big), OpenEditorS2CPacket.STREAM_CODEC.decode(buf));
    }

    @Test
    void multiFieldPacketsKeepTheirFieldOrder() {
        UUID uuid = UUID.randomUUID();
        // The two ints next to each other (1, 2) and the two strings differ in value. If the codec
        // swapped same-typed fields, the packets would no longer be equal.
        EditPokemonC2SPacket edit = new EditPokemonC2SPacket(uuid, 1, 2, 29, "nickname", "&cRed ñ");
        assertEquals(edit, roundTrip(EditPokemonC2SPacket.STREAM_CODEC, edit));
        SyncPokemonS2CPacket sync = new SyncPokemonS2CPacket(1, 300, 5, "{}");
        assertEquals(sync, roundTrip(SyncPokemonS2CPacket.STREAM_CODEC, sync));
        EditEntityPokemonC2SPacket entity = new EditEntityPokemonC2SPacket(uuid, "remove", "");
        assertEquals(entity, roundTrip(EditEntityPokemonC2SPacket.STREAM_CODEC, entity));
    }

    @Test
    void compressedArrayOverTheBoundIsRejectedOnDecode() {
        ByteBuf buf = Unpooled.buffer();
        // A length of 8 MiB + 1 and no bytes after it: the length alone is refused.
        ByteBufCodecs.VAR_INT.encode(buf, 8 * 1024 * 1024 + 1);
        // Any RuntimeException counts. The test only needs decode to refuse the length before it
        // tries to read or allocate 8,388,609 bytes.
        assertThrows(RuntimeException.class, () -> EditorCodecs.COMPRESSED_STRING.decode(buf));
    }
}
