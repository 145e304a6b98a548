/*
 * Registers the client-side receivers for the five server-to-client editor packets, binding each
 * packet type and its stream codec to the EditorClientHandler method that applies it. register
 * must run during client setup, before any of these packets can arrive, because this code has
 * nowhere else to route them.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenPcEditS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncEntityPokemonS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncPokemonS2CPacket;

public class EditorClientNetworking {

    public static void register() {
        // On the S2C side, the codec decodes the payload into the packet object that is handed to
        // the handler together with its context.
        NetworkManager.registerReceiver(
            NetworkManager.Side.S2C,
            OpenEditorS2CPacket.TYPE,
            OpenEditorS2CPacket.STREAM_CODEC,
            EditorClientHandler::handleOpenEditor
        );

        NetworkManager.registerReceiver(
            NetworkManager.Side.S2C,
            SyncPokemonS2CPacket.TYPE,
            SyncPokemonS2CPacket.STREAM_CODEC,
            EditorClientHandler::handleSyncPokemon
        );

        NetworkManager.registerReceiver(
            NetworkManager.Side.S2C,
            OpenEntityEditorS2CPacket.TYPE,
            OpenEntityEditorS2CPacket.STREAM_CODEC,
            EditorClientHandler::handleOpenEntityEditor
        );

        NetworkManager.registerReceiver(
            NetworkManager.Side.S2C,
            SyncEntityPokemonS2CPacket.TYPE,
            SyncEntityPokemonS2CPacket.STREAM_CODEC,
            EditorClientHandler::handleSyncEntityPokemon
        );

        NetworkManager.registerReceiver(
            NetworkManager.Side.S2C,
            OpenPcEditS2CPacket.TYPE,
            OpenPcEditS2CPacket.STREAM_CODEC,
            EditorClientHandler::handleOpenPcEdit
        );
    }
}
