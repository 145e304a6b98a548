package syvinia.minecraft.plugin.cobblemoneditor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.click;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.freshParty;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.player;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;

import com.cobblemon.mod.common.Cobblemon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 7, the browser, at the host's 480x270 GUI: party slots from (93,70) every 27 px, the view
 * arrows at (163,46) and (163,51), the search box at (120,64), its mode icon at (224,64), the
 * tabs at (268 + 25n, 215) and the Edit button at (372,133).
 */
class PartySelectScreenTest {

    @BeforeEach
    void openSteve() {
        freshParty("Steve", 0, "bulbasaur", 30);
        freshParty("Steve", 1, "vulpix", 20);
        for (int slot = 2; slot < 6; slot++) Cobblemon.INSTANCE.getStorage().getParty(player("Steve")).set(slot, null);
        EditorState.clear();
        String out = run("/cobblemonedit open Steve");
        assertTrue(out.contains("Party") && out.contains("0001") && out.contains("0037"), out);
    }

    @Test
    void selectingShowsTheDetailAndItsTabs() {
        String detail = run("click 105 82");
        assertTrue(detail.contains("Bulbasaur") && detail.contains("Lv.30") && detail.contains("Summary"), detail);
        String abilities = run("click 293 215");
        assertTrue(abilities.contains("Overgrow") && abilities.contains("Chlorophyll"), abilities);
        assertTrue(run("click 318 215").contains("Height  0.7 m"));
        String stats = run("click 343 215");
        assertTrue(stats.contains("Base Stats") && stats.contains("Sp. Atk"), stats);
        assertTrue(run("click 368 215").contains("Drops"));
    }

    @Test
    void pcViewScrollsAndSearchFiltersBySpeciesAbilityAndDrop() {
        String pc = run("click 163 51");
        assertTrue(pc.contains(" PC") && pc.contains("Box 1") && pc.contains("0081") && pc.contains("0007"), pc);
        String scrolled = run("scroll 120 120 -1");
        assertFalse(scrolled.contains("Box 1"), scrolled);

        run("click 120 64");
        String species = run("type mag");
        assertTrue(species.contains("0081") && !species.contains("0007"), species);
        run("click 224 64", "click 120 64", "key 259", "key 259", "key 259");
        String ability = run("type torrent");
        assertTrue(ability.contains("0007") && !ability.contains("0081"), ability);
        run("click 224 64", "click 120 64", "key 256");
        String drop = run("type magnet");
        assertTrue(drop.contains("0081") && !drop.contains("0007"), drop);

        String party = run("click 163 46");
        assertTrue(party.contains("Party") && !party.contains("0001"), party);
        assertTrue(run("click 120 64", "key 256").contains("0001"));
    }

    @Test
    void editOpensTheInfoEditorForPartyAndPcPokemon() {
        run("click 105 82");
        String party = run("click 372 133");
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertTrue(party.contains("Slot 1 - Bulbasaur"), party);

        click("Done");
        run("click 163 51", "click 100 90");
        String pc = run("click 372 133");
        assertTrue(pc.contains("Slot 1-1 - Magnemite"), pc);
        assertEquals(EditorState.STORE_PC, EditorState.storeType);
        click("Done");
        assertInstanceOf(PartySelectScreen.class, screen());
        assertEquals(EditorState.STORE_PARTY, EditorState.storeType);
        assertEquals("Bulbasaur", EditorState.party[0].species);
    }

    @Test
    void clickingAnEmptyPartySlotCreatesARandomPokemonAndOpensIt() {
        String out = run("click 159 82");
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertNotNull(Cobblemon.INSTANCE.getStorage().getParty(player("Steve")).get(2));
        assertTrue(out.contains("Slot 3 - " + Cobblemon.INSTANCE.getStorage().getParty(player("Steve")).get(2)
                .getSpecies().getTranslatedName().getString()), out);
    }
}
