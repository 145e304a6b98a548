package syvinia.minecraft.plugin.cobblemoneditor.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.freshParty;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.PartySelectScreen;

/** Job 3: /cobblemonedit open <player>, and who may not use it. */
class CobblemonEditCommandTest {

    @BeforeEach
    void closeScreens() {
        freshParty("Steve", 0, "bulbasaur", 30);
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void operatorOpensThatPlayersPartyAndPc() {
        String out = run("/cobblemonedit open Steve");
        assertInstanceOf(PartySelectScreen.class, screen());
        assertTrue(out.contains("Editing: Steve"), out);
        assertTrue(out.contains(" 0001"), out);
    }

    @Test
    void consoleUnknownPlayerAndNonOperatorAreRefused() {
        String console = run("console cobblemonedit open Steve");
        assertTrue(console.contains("[console] 无法打开编辑器: A player is required to run this command here"), console);
        String nobody = run("/cobblemonedit open Nobody");
        assertTrue(nobody.contains("[Alex] 无法打开编辑器: No player was found"), nobody);
        String steve = run("as Steve /cobblemonedit open Alex");
        assertTrue(steve.contains("[Steve] Unknown or incomplete command"), steve);
        assertFalse(steve.contains("无法打开编辑器"), steve);
        assertNull(screen());
    }
}
