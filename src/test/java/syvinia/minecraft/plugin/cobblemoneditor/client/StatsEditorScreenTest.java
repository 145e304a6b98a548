package syvinia.minecraft.plugin.cobblemoneditor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.box;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.click;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.freshParty;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.retype;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 9, the stats editor. Its edit boxes in order: nature, ability, held item, friendship, then
 * IV and EV of each stat from HP to Speed.
 */
class StatsEditorScreenTest {
    private Pokemon pokemon;

    @BeforeEach
    void openEditor() {
        pokemon = freshParty("Steve", 0, "charmander", 20);
        EditorState.clear();
        run("/cobblemonedit open Steve", "click 105 82", "click 372 133");
        click("More");
        assertInstanceOf(StatsEditorScreen.class, screen());
    }

    @Test
    void typedFieldsReachTheServer() {
        retype(box(0), "modest");
        retype(box(1), "solar");
        retype(box(2), "cobblemon:charcoal");
        retype(box(3), "120");
        retype(box(4), "7");
        retype(box(7), "100");
        String out = run("click 300 240");
        assertEquals("cobblemon:modest", pokemon.getNature().getName().toString());
        assertEquals("solarpower", pokemon.getAbility().getName());
        assertEquals("cobblemon:charcoal", pokemon.heldItem().getItem().toString());
        assertEquals(120, pokemon.getFriendship());
        assertEquals(7, pokemon.getIvs().getOrDefault(Stats.HP));
        assertEquals(100, pokemon.getEvs().getOrDefault(Stats.ATTACK));
        assertTrue(out.contains("Modest") && out.contains("Solar Power"), out);
    }

    @Test
    void typedTextIsSentBeforeIvMax() {
        retype(box(3), "123");
        String out = click("MAX", 0);
        assertEquals(123, pokemon.getFriendship());
        assertEquals(31, pokemon.getIvs().getOrDefault(Stats.SPEED));
        assertTrue(out.contains(" 123\n"), out);
    }

    @Test
    void pickersAndMaxButtonsThenBackAndDone() {
        click("List", 0);
        assertInstanceOf(NatureSelectScreen.class, screen());
        run("type timid", "click 200 60");
        assertEquals("cobblemon:timid", pokemon.getNature().getName().toString());
        assertInstanceOf(StatsEditorScreen.class, screen());

        click("List", 1);
        assertInstanceOf(AbilitySelectScreen.class, screen());
        click("§7All abilities");
        run("type torrent", "click 200 74");
        assertEquals("torrent", pokemon.getAbility().getName());

        click("MAX", 0);
        click("MAX", 1);
        int evTotal = 0;
        for (Stats stat : Stats.values()) {
            assertEquals(31, pokemon.getIvs().getOrDefault(stat));
            evTotal += pokemon.getEvs().getOrDefault(stat);
        }
        assertEquals(510, evTotal);

        click("Back");
        assertInstanceOf(InfoEditorScreen.class, screen());
        click("More");
        click("Done");
        assertInstanceOf(PartySelectScreen.class, screen());
    }
}
