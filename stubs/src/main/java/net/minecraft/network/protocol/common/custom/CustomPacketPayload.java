// Stand-in for Minecraft's custom payload type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod packet, told apart by the id of its type. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The id that both sides register a codec and a receiver under. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
