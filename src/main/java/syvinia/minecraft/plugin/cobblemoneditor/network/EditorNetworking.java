/*
 * Registers the editor's packets with Architectury networking: the five server-to-client payload
 * types and receivers for the three client-to-server packets, each of which is routed to its
 * handler.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.neoforged.api.distmarker.Dist;

public class EditorNetworking {
    public static void registerServer() {
        // The payload types are registered here only on a dedicated server, while the receivers
        // below are registered in every environment.
        if (Platform.getEnv() == Dist.DEDICATED_SERVER) {
            NetworkManager.registerS2CPayloadType(OpenEditorS2CPacket.TYPE, OpenEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(SyncPokemonS2CPacket.TYPE, SyncPokemonS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenEntityEditorS2CPacket.TYPE, OpenEntityEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(SyncEntityPokemonS2CPacket.TYPE, SyncEntityPokemonS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenPcEditS2CPacket.TYPE, OpenPcEditS2CPacket.STREAM_CODEC);
        }
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditPokemonC2SPacket.TYPE, EditPokemonC2SPacket.STREAM_CODEC, EditPokemonHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditEntityPokemonC2SPacket.TYPE, EditEntityPokemonC2SPacket.STREAM_CODEC, EditEntityPokemonHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RequestPcEditC2SPacket.TYPE, RequestPcEditC2SPacket.STREAM_CODEC, RequestPcEditHandler::handle);
    }
}
