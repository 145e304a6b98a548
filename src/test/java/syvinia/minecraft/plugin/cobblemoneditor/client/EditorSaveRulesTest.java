package syvinia.minecraft.plugin.cobblemoneditor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.box;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.click;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.freshParty;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.host;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.player;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.retype;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.settle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the editors rest on: when typed values are sent, and what the sync shows. */
class EditorSaveRulesTest {
    private Pokemon pokemon;

    @BeforeEach
    void openEditor() {
        pokemon = freshParty("Steve", 0, "bulbasaur", 30);
        EditorState.clear();
        run("/cobblemonedit open Steve", "click 105 82", "click 372 133");
    }

    @Test
    void typedValuesAreClampedAndSentOnceAndUnchangedOnesNever() {
        retype(box(1), "150");
        click("More");
        assertEquals(100, pokemon.getLevel());
        // Changed on the server behind the editor: leaving the screens must not send them again.
        Nature nature = Natures.all().get(3);
        pokemon.setLevel(60);
        pokemon.setFriendship(77, true);
        pokemon.setNature(nature);
        click("Back");
        click("Done");
        assertEquals(60, pokemon.getLevel());
        assertEquals(77, pokemon.getFriendship());
        assertEquals(nature, pokemon.getNature());

        run("click 105 82", "click 372 133");
        retype(box(1), "0");
        run("key 256");
        assertNull(screen());
        assertEquals(1, pokemon.getLevel());
    }

    @Test
    void aSaveThatSentNothingLeavesLaterSavesFree() {
        run("click 300 240");
        retype(box(1), "45");
        click("More");
        assertEquals(45, pokemon.getLevel());
        run("click 300 240");
        retype(box(3), "88");
        click("Done");
        assertEquals(88, pokemon.getFriendship());
    }

    @Test
    void editsAfterAnEmptyClickAreSentBeforeTheSyncArrives() {
        // Straight on the screens, so no sync rebuilds them between the clicks, as on a slow link.
        box(1).setValue("45");
        screen().mouseClicked(300, 240, 0);
        box(2).setValue("Bulby");
        screen().mouseClicked(360, 58, 0);
        box(3).setValue("88");
        screen().mouseClicked(300, 240, 0);
        box(2).setValue("cobblemon:leftovers");
        screen().mouseClicked(360, 207, 0);
        settle();
        assertEquals(45, pokemon.getLevel());
        assertEquals("Bulby", pokemon.getNickname().getString());
        assertEquals(88, pokemon.getFriendship());
        assertEquals("cobblemon:leftovers", pokemon.heldItem().getItem().toString());
    }

    @Test
    void removeSendsNoOtherEdit() {
        retype(box(1), "99");
        retype(box(2), "Gone");
        click("Remove");
        assertNull(Cobblemon.INSTANCE.getStorage().getParty(player("Steve")).get(0));
        assertEquals(30, pokemon.getLevel());
        assertNull(pokemon.getNickname());
    }

    @Test
    void theSyncRebuildsTheOpenScreenInPcAndEntityMode() {
        Pokemon magnemite = Cobblemon.INSTANCE.getStorage().getPC(player("Steve")).get(new PCPosition(0, 0));
        click("Done");
        run("click 163 51", "click 100 90", "click 372 133");
        retype(box(1), "150");
        String pc = run("click 300 240");
        assertEquals(100, magnemite.getLevel());
        assertTrue(pc.contains("Slot 1-1 - Magnemite") && pc.contains(" 100\n"), pc);

        Pokemon wild = host().wild().getPokemon();
        int level = wild.getLevel();
        run("attack charmander");
        retype(box(1), "250");
        String entity = run("click 300 240");
        assertEquals(100, wild.getLevel());
        assertTrue(entity.contains("Slot Entity - Charmander") && entity.contains(" 100\n"), entity);
        click("Done");
        assertNull(screen());
        wild.setLevel(level);
    }
}
