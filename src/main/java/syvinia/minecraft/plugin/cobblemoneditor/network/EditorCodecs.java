package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Codec that sends strings compressed, bounded by the compressed size.
 */
public final class EditorCodecs {

    /** Maximum allowed compressed payload size in bytes (8 MB). */
    private static final int MAX_COMPRESSED_BYTES = 8 * 1024 * 1024;

    private EditorCodecs() {}

    /**
     * Decoding rejects any array longer than 8 MB. The limit applies to the compressed bytes, not
     * to the decompressed string.
     */
    private static final StreamCodec<ByteBuf, byte[]> BYTES = ByteBufCodecs.byteArray(MAX_COMPRESSED_BYTES);

    /** StreamCodec for a String compressed into a byte[], with a size guard. */
    public static final StreamCodec<ByteBuf, String> COMPRESSED_STRING = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buf) {
            return CompressionUtil.decompress(BYTES.decode(buf));
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            // Must stay paired with decompress in decode, because both sides use this one codec.
            BYTES.encode(buf, CompressionUtil.compress(value));
        }
    };
}
