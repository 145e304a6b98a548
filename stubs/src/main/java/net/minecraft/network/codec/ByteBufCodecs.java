// Stand-in for Minecraft's basic buffer codecs: VarInt, UTF-8 strings and bounded byte arrays.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** The codecs the packets use, with the game's wire formats. */
public final class ByteBufCodecs {
    /** The game's longest plain string, in characters. */
    private static final int MAX_STRING_LENGTH = 32767;

    /** A 32-bit int in 1 to 5 bytes, seven bits a byte, low bits first. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    /** A VarInt byte length, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        // The game throws netty's EncoderException when encoding and DecoderException when
        // decoding, while this stub throws IllegalArgumentException and IllegalStateException.
        if (s.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int length = readVarInt(buf);
        if (length > MAX_STRING_LENGTH * 3 || length < 0 || length > buf.readableBytes()) {
            throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("The received string is longer than allowed: " + s.length());
        }
        return s;
    });

    private ByteBufCodecs() {
    }

    /** A VarInt length, then the bytes; decoding rejects a length over max. */
    public static StreamCodec<ByteBuf, byte[]> byteArray(int max) {
        return StreamCodec.of((buf, bytes) -> {
            if (bytes.length > max) {
                throw new IllegalArgumentException("ByteArray with size " + bytes.length + " is bigger than allowed " + max);
            }
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = readVarInt(buf);
            if (length > max) {
                throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + max);
            }
            byte[] bytes = new byte[length];
            buf.readBytes(bytes);
            return bytes;
        });
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }
}
