/*
 * Entry point that NeoForge constructs for the "cobblemoneditor" mod id: it runs the shared
 * initialisation on every side and the client initialisation only on a physical client, so
 * client-only code never loads on a dedicated server.
 */
package syvinia.minecraft.plugin.cobblemoneditor.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import syvinia.minecraft.plugin.cobblemoneditor.Cobblemoneditor;
import syvinia.minecraft.plugin.cobblemoneditor.CobblemoneditorClient;

@Mod("cobblemoneditor")
public final class CobblemoneditorNeoForge {
    public CobblemoneditorNeoForge() {
        Cobblemoneditor.init();

        if (FMLEnvironment.dist == Dist.CLIENT) {
            CobblemoneditorClient.init();
        }
    }
}
