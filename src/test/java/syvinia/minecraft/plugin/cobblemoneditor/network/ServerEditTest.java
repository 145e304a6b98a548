/*
 * Drives the editor end to end on the test host. Edits go out through NetworkManager.sendToServer
 * just as the client sends them, and settle() runs before anything is checked. Each test then
 * asserts on both the server-side Pokémon and the sync that EditorState received. setUp calls
 * HostSupport.host(), looks up Steve, gets a level-30 Bulbasaur from freshParty for party slot 0,
 * and clears EditorState, so the client state checked in one test never comes from another.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.freshParty;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.player;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.settle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.HostSupport;
import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.client.InfoEditorScreen;

/** Jobs 10, 11 and 12: the server applies edits sent as the client sends them, and syncs back. */
class ServerEditTest {
    private ServerPlayer steve;
    /**
     * This is the very object stored in party slot 0, so every party(0, ...) edit can be read
     * straight back from it.
     */
    private Pokemon bulbasaur;

    @BeforeEach
    void setUp() {
        HostSupport.host();
        steve = player("Steve");
        bulbasaur = freshParty("Steve", 0, "bulbasaur", 30);
        EditorState.clear();
    }

    /**
     * The second argument picks the store: 0 is the party and 1 the PC, as the PC test below
     * shows. The third argument is the box. Assertions only follow settle(), so a sent packet is
     * never assumed handled before it.
     */
    private void party(int slot, String field, String value) {
        NetworkManager.sendToServer(new EditPokemonC2SPacket(steve.getUUID(), 0, 0, slot, field, value));
        settle();
    }

    @Test
    void partyEditsChangeThePokemonAndSyncTheOperator() {
        party(0, "level", "42");
        party(0, "nickname", "&aBolt");
        party(0, "nature", "cobblemon:modest");
        party(0, "shiny", "true");
        party(0, "gender", "FEMALE");
        party(0, "ability", "chlorophyll");
        party(0, "held_item", "cobblemon:leftovers");
        party(0, "ball", "cobblemon:ultra_ball");
        party(0, "original_trainer", "Red");
        party(0, "move_3", "razorleaf");
        // Stat indices follow the order HP, Attack, Defence, Sp. Attack, Sp. Defence, Speed. So
        // iv_5 is Speed and ev_2 is Defence, as the assertions below check.
        party(0, "iv_5", "12");
        party(0, "ev_2", "100");
        // Health is dropped to 1 first so that heal has something to restore; the check compares
        // against max health.
        bulbasaur.setCurrentHealth(1);
        party(0, "heal", "");
        assertEquals(42, bulbasaur.getLevel());
        // The & colour code in the sent nickname is turned into the section sign, so &aBolt is
        // stored as §aBolt.
        assertEquals("§aBolt", bulbasaur.getNickname().getString());
        assertEquals("cobblemon:modest", bulbasaur.getNature().getName().toString());
        assertTrue(bulbasaur.getShiny());
        assertEquals(Gender.FEMALE, bulbasaur.getGender());
        assertEquals("chlorophyll", bulbasaur.getAbility().getName());
        assertEquals("cobblemon:leftovers", bulbasaur.heldItem().getItem().toString());
        assertEquals("cobblemon:ultra_ball", bulbasaur.getCaughtBall().getName().toString());
        assertEquals("Red", bulbasaur.getOriginalTrainerName());
        assertEquals("razorleaf", bulbasaur.getMoveSet().get(3).getName());
        assertEquals(12, bulbasaur.getIvs().getOrDefault(Stats.SPEED));
        assertEquals(100, bulbasaur.getEvs().getOrDefault(Stats.DEFENCE));
        assertEquals(bulbasaur.getMaxHealth(), bulbasaur.getCurrentHealth());
        // The operator's client holds what the server sent last.
        assertEquals(42, EditorState.party[0].level);
        assertEquals("Red", EditorState.party[0].originalTrainer);

        // Changing species keeps the same Pokemon object, which is why the variable named
        // bulbasaur now holds a Vulpix. The alolan aspect then selects the Alola form, whose first
        // listed ability is snowcloak.
        party(0, "species", "cobblemon:vulpix");
        party(0, "aspects_set", "alolan");
        assertEquals("Alola", bulbasaur.getForm().getName());
        assertEquals("snowcloak", bulbasaur.getForm().getAbilities().iterator().next().getTemplate().getName());
        party(0, "ability", "blaze");
        assertEquals("blaze", bulbasaur.getAbility().getName());
        // An empty value clears a field. The move slot and nickname become null, the trainer name
        // becomes null, and the held item becomes an empty stack.
        party(0, "move_3", "");
        party(0, "nickname", "");
        party(0, "original_trainer", "");
        party(0, "held_item", "");
        assertNull(bulbasaur.getMoveSet().get(3));
        assertNull(bulbasaur.getNickname());
        assertNull(bulbasaur.getOriginalTrainerName());
        assertTrue(bulbasaur.heldItem().isEmpty());

        party(0, "remove", "");
        assertNull(Cobblemon.INSTANCE.getStorage().getParty(steve).get(0));
    }

    @Test
    void createRandomFillsOnlyAnEmptyPartySlot() {
        // Slot 5 is emptied first because create_random only fills an empty slot. The second call
        // must leave the same object in place, which assertSame checks by identity.
        Cobblemon.INSTANCE.getStorage().getParty(steve).set(5, null);
        party(5, "create_random", "");
        Pokemon created = Cobblemon.INSTANCE.getStorage().getParty(steve).get(5);
        assertTrue(created != null && created.getMoveSet().get(0) != null);
        // The species name in EditorState matching the server's Pokémon shows that the created
        // Pokémon was synced back to the operator.
        assertEquals(created.getSpecies().getName(), EditorState.party[5].species);
        party(5, "create_random", "");
        assertSame(created, Cobblemon.INSTANCE.getStorage().getParty(steve).get(5));
    }

    @Test
    void pcRequestOpensTheEditorAndPcEditsChangeTheStoredPokemon() {
        Pokemon magnemite = Cobblemon.INSTANCE.getStorage().getPC(steve).get(new PCPosition(0, 0));
        // After the command opens the editor for Steve, a PC request for box 0, slot 0 leaves the
        // info screen open. The store type is then STORE_PC and the PC Pokémon sits in
        // EditorState.party[0].
        run("/cobblemonedit open Steve");
        NetworkManager.sendToServer(new RequestPcEditC2SPacket(steve.getUUID(), 0, 0));
        settle();
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertEquals(EditorState.STORE_PC, EditorState.storeType);
        assertEquals("Magnemite", EditorState.party[0].species);

        // sendEdit targets the Pokémon the editor currently shows. So the new level lands on the
        // PC Magnemite and is mirrored both in party[0] and in box 0, slot 0 of pcBoxes.
        EditorState.sendEdit("level", "77");
        settle();
        assertEquals(77, magnemite.getLevel());
        assertEquals(77, EditorState.party[0].level);
        assertEquals(77, EditorState.pcBoxes.get(0)[0].level);

        Pokemon squirtle = Cobblemon.INSTANCE.getStorage().getPC(steve).get(new PCPosition(0, 1));
        // Store 1 is the PC; this removes box 0, slot 1.
        NetworkManager.sendToServer(new EditPokemonC2SPacket(steve.getUUID(), 1, 0, 1, "remove", ""));
        settle();
        assertNull(Cobblemon.INSTANCE.getStorage().getPC(steve).get(new PCPosition(0, 1)));
        // Puts the removed Squirtle back and closes the screen the command opened, undoing what
        // this test changed.
        Cobblemon.INSTANCE.getStorage().getPC(steve).add(squirtle);
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void entityEditsChangeTheEntityAndRemoveDiscardsIt() {
        Pokemon wildPokemon = HostSupport.host().wild().getPokemon();
        UUID wild = HostSupport.host().wild().getUUID();
        // Puts the client into entity mode for the wild entity; the result of the level edit is
        // then read from EditorState.entityPokemon.
        EditorState.enterEntityMode(wild, null, true, false);
        NetworkManager.sendToServer(new EditEntityPokemonC2SPacket(wild, "level", "150"));
        NetworkManager.sendToServer(new EditEntityPokemonC2SPacket(wild, "shiny", "true"));
        settle();
        // The requested 150 is clamped to 100 for entity edits as well, and the synced copy shows
        // the clamped value.
        assertEquals(100, wildPokemon.getLevel());
        assertTrue(wildPokemon.getShiny());
        assertEquals(100, EditorState.entityPokemon.level);
        wildPokemon.setShiny(false);
        wildPokemon.setLevel(8);

        // A separate entity is spawned so that remove can be tested without discarding the wild
        // one.
        PokemonEntity doomed = new PokemonEntity(steve.level(), freshParty("Steve", 4, "squirtle", 3));
        steve.level().addFreshEntity(doomed);
        NetworkManager.sendToServer(new EditEntityPokemonC2SPacket(doomed.getUUID(), "remove", ""));
        settle();
        assertTrue(doomed.isRemoved());
        assertNull(steve.level().getEntity(doomed.getUUID()));
    }

    @Test
    void typedNumbersAreClampedAndMaxButtonsFillTheStats() {
        // Typed numbers are clamped into range rather than rejected. Level goes to 1..100,
        // friendship to 0..255, IVs to 0..31 and EVs to 0..252, as each pair of lines shows.
        party(0, "level", "150");
        assertEquals(100, bulbasaur.getLevel());
        party(0, "level", "-3");
        assertEquals(1, bulbasaur.getLevel());
        party(0, "friendship", "300");
        assertEquals(255, bulbasaur.getFriendship());
        party(0, "friendship", "-1");
        assertEquals(0, bulbasaur.getFriendship());
        party(0, "iv_0", "40");
        party(0, "ev_1", "999");
        party(0, "ev_4", "-5");
        assertEquals(31, bulbasaur.getIvs().getOrDefault(Stats.HP));
        assertEquals(252, bulbasaur.getEvs().getOrDefault(Stats.ATTACK));
        assertEquals(0, bulbasaur.getEvs().getOrDefault(Stats.SPECIAL_DEFENCE));

        // max_all_ev spends the 510-point EV total as 252 + 252 + 6, leaving three stats at 0.
        // Sorting keeps the check independent of which stats receive those values.
        party(0, "max_all_iv", "");
        party(0, "max_all_ev", "");
        int[] evs = new int[6];
        Stats[] order = {Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED};
        for (int i = 0; i < 6; i++) {
            assertEquals(31, bulbasaur.getIvs().getOrDefault(order[i]));
            evs[i] = bulbasaur.getEvs().getOrDefault(order[i]);
        }
        Arrays.sort(evs);
        assertEquals("[0, 0, 0, 6, 252, 252]", Arrays.toString(evs));
    }

    @Test
    void badValuesLeaveThePokemonAsItWas() {
        // The full serialized JSON is the baseline, so a partial change left by any rejected edit
        // would show up in the final comparison.
        String before = PokemonDataSerializer.serializeSinglePokemon(bulbasaur);
        party(0, "level", "abc");
        party(0, "nature", "cobblemon:nope");
        party(0, "ability", "nope");
        party(0, "gender", "male");
        party(0, "held_item", "cobblemon:nope");
        party(0, "held_item", "Bad Id!");
        party(0, "ball", "cobblemon:nope");
        party(0, "species", "cobblemon:missingno");
        party(0, "move_0", "nope");
        // move_9 is outside the four move slots 0..3, and iv_x has no stat index.
        party(0, "move_9", "tackle");
        party(0, "iv_x", "5");
        party(0, "unknown_field", "1");
        assertEquals(before, PokemonDataSerializer.serializeSinglePokemon(bulbasaur));
    }

    @Test
    void editsFromNonOperatorsOfflineTargetsAndOversizedInputAreDroppedWithoutReply() {
        int level = bulbasaur.getLevel();
        // A player below level 2 sending the packet: delivered straight to the handler as the network would.
        Player sender = steve;
        // A hand-made context whose queue runs the task at once, so each handler has finished
        // before the assertions, without settle().
        NetworkManager.PacketContext fromSteve = new NetworkManager.PacketContext() {
            @Override
            public Player getPlayer() {
                return sender;
            }

            @Override
            public void queue(Runnable runnable) {
                runnable.run();
            }
        };
        EditPokemonHandler.handle(new EditPokemonC2SPacket(steve.getUUID(), 0, 0, 0, "level", "5"), fromSteve);
        RequestPcEditHandler.handle(new RequestPcEditC2SPacket(steve.getUUID(), 0, 0), fromSteve);
        EditEntityPokemonHandler.handle(new EditEntityPokemonC2SPacket(HostSupport.host().wild().getUUID(), "remove", ""), fromSteve);
        // The wild entity still existing shows that the remove sent through this context was
        // dropped.
        assertFalse(HostSupport.host().wild().isRemoved());

        // The rejected cases are, in order: an unknown target UUID, a 33-character field name, a
        // 257-character value, party slots 6 and -1, PC box 3, PC slot 30, and a PC request for
        // slot 30.
        NetworkManager.sendToServer(new EditPokemonC2SPacket(UUID.randomUUID(), 0, 0, 0, "level", "5"));
        party(0, "l".repeat(33), "5");
        party(0, "level", "5".repeat(257));
        party(6, "level", "5");
        party(-1, "level", "5");
        NetworkManager.sendToServer(new EditPokemonC2SPacket(steve.getUUID(), 1, 3, 0, "level", "5"));
        NetworkManager.sendToServer(new EditPokemonC2SPacket(steve.getUUID(), 1, 0, 30, "level", "5"));
        NetworkManager.sendToServer(new RequestPcEditC2SPacket(steve.getUUID(), 0, 30));
        settle();
        assertEquals(level, bulbasaur.getLevel());
        // setUp cleared EditorState, so an all-null party shows that none of these edits produced
        // a sync.
        assertTrue(Arrays.stream(EditorState.party).allMatch(p -> p == null), "no sync came back");
        assertNull(screen());
    }

    @Test
    void exportedPropertiesApplyTheSameValuesToAnotherPokemon() {
        // Nickname, held item, trainer and shiny are set first, so the exported properties string
        // carries more than the freshly created defaults.
        party(0, "nickname", "&bMy Bulba");
        party(0, "held_item", "cobblemon:miracle_seed");
        party(0, "original_trainer", "Red");
        party(0, "shiny", "true");
        Pokemon other = freshParty("Steve", 1, "magnemite", 3);
        // The Magnemite's held item is emptied so that the held item after the edit can only come
        // from the properties string.
        other.swapHeldItem(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.AIR), false, false);
        String exported = com.google.gson.JsonParser.parseString(PokemonDataSerializer.serializeSinglePokemon(bulbasaur))
                .getAsJsonObject().get("propertiesString").getAsString();
        party(1, "properties", exported);
        // Equal serializations mean the species and every edited value carried over through
        // propertiesString.
        assertEquals(PokemonDataSerializer.serializeSinglePokemon(bulbasaur), PokemonDataSerializer.serializeSinglePokemon(other));
    }
}
