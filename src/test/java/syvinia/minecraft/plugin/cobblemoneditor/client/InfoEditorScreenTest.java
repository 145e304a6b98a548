package syvinia.minecraft.plugin.cobblemoneditor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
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

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

/**
 * Job 8, the info editor. Its edit boxes in order: species, level, nickname, trainer, four moves,
 * properties. List rows sit every 20 px from y 55 (y 69 under an all-moves toggle), at x 200.
 */
class InfoEditorScreenTest {
    private Pokemon pokemon;

    @BeforeEach
    void openEditor() {
        pokemon = freshParty("Steve", 0, "bulbasaur", 30);
        pokemon.setGender(Gender.MALE);
        EditorState.clear();
        run("/cobblemonedit open Steve", "click 105 82", "click 372 133");
        assertInstanceOf(InfoEditorScreen.class, screen());
    }

    @Test
    void typedFieldsAndTogglesReachTheServerAndShowItsResult() {
        retype(box(1), "55");
        retype(box(2), "&eLeafy");
        retype(box(3), "Red");
        retype(box(4), "razor");
        retype(box(0), "squirt");
        String out = run("click 300 240");
        assertEquals(55, pokemon.getLevel());
        assertEquals("§eLeafy", pokemon.getNickname().getString());
        assertEquals("Red", pokemon.getOriginalTrainerName());
        assertEquals("razorleaf", pokemon.getMoveSet().get(0).getName());
        assertEquals("Squirtle", pokemon.getSpecies().getName());
        assertTrue(out.contains("Slot 1 - Squirtle") && out.contains(" 55"), out);

        String shiny = click("  ");
        assertTrue(pokemon.getShiny());
        assertTrue(shiny.contains("§a✓"), shiny);
        String gender = click("Male");
        assertEquals(Gender.FEMALE, pokemon.getGender());
        assertTrue(gender.contains("Female"), gender);
    }

    @Test
    void pickersSetSpeciesBallFormAndMoves() {
        click("List", 0);
        assertInstanceOf(SpeciesSelectScreen.class, screen());
        run("type vulp");
        String species = run("click 200 60");
        assertEquals("Vulpix", pokemon.getSpecies().getName());
        assertTrue(species.contains("Slot 1 - Vulpix"), species);

        click("Poké Ball");
        assertInstanceOf(BallSelectScreen.class, screen());
        run("type great", "click 200 60");
        assertEquals("cobblemon:great_ball", pokemon.getCaughtBall().getName().toString());

        click("Form");
        assertInstanceOf(FormSelectScreen.class, screen());
        run("type alola", "click 200 60");
        assertEquals("Alola", pokemon.getForm().getName());

        click("List", 2);
        assertInstanceOf(MoveSelectScreen.class, screen());
        click("§7All moves");
        run("type ice beam");
        String move = run("click 200 74");
        assertEquals("icebeam", pokemon.getMoveSet().get(1).getName());
        assertTrue(move.contains("Ice Beam"), move);
    }

    @Test
    void anUnchangedMoveOutsideTheLearnableListIsKept() {
        Pokemon pikachu = freshParty("Steve", 0, "pikachu", 30);
        pikachu.getMoveSet().setMove(0, Moves.getByName("thunder").create());
        run("/cobblemonedit open Steve", "click 105 82", "click 372 133");
        click("Done");
        assertEquals("thunder", pikachu.getMoveSet().get(0).getName());
    }

    @Test
    void theEntityEditorsBallListSetsTheWildPokemonsBall() {
        Pokemon wild = host().wild().getPokemon();
        PokeBall ball = wild.getCaughtBall();
        run("attack charmander");
        click("Poké Ball");
        assertInstanceOf(BallSelectScreen.class, screen());
        run("type great", "click 200 60");
        assertEquals("cobblemon:great_ball", wild.getCaughtBall().getName().toString());
        wild.setCaughtBall(ball);
    }

    @Test
    void propertiesSaveExportRemoveAndDone() {
        retype(box(8), "level=12 shiny=true");
        click("Save");
        assertEquals(12, pokemon.getLevel());
        assertTrue(pokemon.getShiny());

        click("Export");
        String exported = JsonParser.parseString(PokemonDataSerializer.serializeSinglePokemon(pokemon)).getAsJsonObject()
                .get("propertiesString").getAsString();
        assertEquals(exported, Minecraft.getInstance().keyboardHandler.getClipboard());

        click("More");
        assertInstanceOf(StatsEditorScreen.class, screen());
        click("Back");
        click("Done");
        assertInstanceOf(PartySelectScreen.class, screen());

        run("click 105 82", "click 372 133");
        click("Remove");
        assertInstanceOf(PartySelectScreen.class, screen());
        assertNull(Cobblemon.INSTANCE.getStorage().getParty(player("Steve")).get(0));
        assertNull(EditorState.party[0]);
    }
}
