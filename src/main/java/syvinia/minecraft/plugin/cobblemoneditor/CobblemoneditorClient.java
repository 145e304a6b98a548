package syvinia.minecraft.plugin.cobblemoneditor;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorClientNetworking;

/**
 * Client entry point, run after the common init on the physical client only. It registers the
 * receivers for the server-to-client editor packets.
 */
public final class CobblemoneditorClient {

    private CobblemoneditorClient() {
    }

    public static void init() {
        EditorClientNetworking.register();
    }
}
