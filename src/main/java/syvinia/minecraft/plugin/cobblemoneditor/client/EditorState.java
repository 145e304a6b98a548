/*
 * Client-side editor state is kept in static fields that every editor screen reads and writes, so
 * there is one shared edit session at a time. The Pokémon being edited is taken from
 * party[selectedSlot], or from entityPokemon in entity mode. beginPcEdit and finishEditing must be
 * called as a pair, because a PC Pokémon is swapped into party slot 0 and the real slot-0 data is
 * held until it is restored. sendEdit reads storeType, pcBox, pcSlot, selectedSlot and the entity
 * fields to choose which packet goes to the server and where the change lands.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditEntityPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;

public class EditorState {
    /**
     * These store codes are sent as the store id inside EditPokemonC2SPacket, and storeType holds
     * one of them.
     */
    public static final int STORE_PARTY = 0;
    public static final int STORE_PC = 1;

    public static UUID targetUUID;
    public static String targetName;
    /**
     * There are six party slots, and a slot can be null; the array is recreated at this size both
     * here and in clear().
     */
    public static PokemonEditorData[] party;
    public static List<PokemonEditorData.NatureInfo> allNatures;
    public static List<PokemonEditorData.BallInfo> allBalls;

    /**
     * A value of -1 means no slot is selected, and getCurrentPokemon then returns null.
     */
    public static int selectedSlot = -1;
    public static int selectedMoveSlot = 0;

    // UI state
    public static String speciesInputName = "";
    public static boolean showAllMoves = false;
    public static boolean showAllAbilities = false;

    // PC data
    public static List<PokemonListEntry[]> pcBoxes = new ArrayList<>();
    public static int pcBoxCount = 0;
    public static boolean isPcView = false;
    public static int selectedBox = 0;
    public static int storeType = STORE_PARTY;
    public static int pcBox = 0;
    public static int pcSlot = 0;

    // Temporarily replace party slot 0 with PC Pokemon data for editing
    private static PokemonEditorData partySlot0Backup = null;

    // Entity mode
    public static boolean isEntityMode = false;
    public static UUID entityUUID;
    public static PokemonEditorData entityPokemon;
    public static boolean isWild = false;
    public static boolean isPlayerOwned = false;

    /** Counts every edit sent, so a screen can tell whether a save sent anything. */
    public static int editsSent = 0;

    static {
        party = new PokemonEditorData[6];
    }

    /**
     * Resets every field to its startup value, including the hidden slot-0 backup, so nothing
     * carries over into the next session.
     */
    public static void clear() {
        targetUUID = null;
        targetName = null;
        party = new PokemonEditorData[6];
        allNatures = null;
        allBalls = null;
        selectedSlot = -1;
        selectedMoveSlot = 0;
        speciesInputName = "";
        showAllMoves = false;
        showAllAbilities = false;
        pcBoxes = new ArrayList<>();
        pcBoxCount = 0;
        isPcView = false;
        selectedBox = 0;
        storeType = STORE_PARTY;
        pcBox = 0;
        pcSlot = 0;
        partySlot0Backup = null;
        isEntityMode = false;
        entityUUID = null;
        entityPokemon = null;
        isWild = false;
        isPlayerOwned = false;
    }

    public static void sendEdit(String field, String value) {
        // The counter goes up before routing, so entity-mode edits are counted too.
        editsSent++;
        // Entity mode is checked first, so storeType, pcBox and pcSlot are ignored while an entity
        // is being edited.
        if (isEntityMode) {
            NetworkManager.sendToServer(new EditEntityPokemonC2SPacket(entityUUID, field, value));
            return;
        }
        if (storeType == STORE_PC) {
            NetworkManager.sendToServer(new EditPokemonC2SPacket(targetUUID,
                    STORE_PC, pcBox, pcSlot, field, value));
        } else {
            // Party edits always send box 0 together with the selected slot index.
            NetworkManager.sendToServer(new EditPokemonC2SPacket(targetUUID,
                    STORE_PARTY, 0, selectedSlot, field, value));
        }
    }

    /**
     * Enter PC editing mode: temporarily replace party[0] with the PC Pokemon data
     * so all existing screens can work without modification.
     */
    public static void beginPcEdit(int box, int slot, PokemonEditorData data) {
        // The backup keeps the real party slot 0 so finishEditing can put it back. Setting
        // selectedSlot to 0 makes screens that read party[selectedSlot] see the PC Pokémon.
        partySlot0Backup = party[0];
        party[0] = data;
        selectedSlot = 0;
        storeType = STORE_PC;
        pcBox = box;
        pcSlot = slot;
        isEntityMode = false;
        isPcView = true; // maintain grid view state for when we return
        selectedBox = box;
        speciesInputName = "";
    }

    /**
     * Exit PC editing mode: restore party[0] and return to grid view.
     */
    public static void finishEditing() {
        // Slot 0 is restored only when a PC edit is active; in any other mode only storeType is
        // reset.
        if (storeType == STORE_PC) {
            party[0] = partySlot0Backup;
            partySlot0Backup = null;
            isPcView = true;
        }
        storeType = STORE_PARTY;
    }

    /**
     * Enter entity editing mode.
     */
    public static void enterEntityMode(UUID entityUUID, PokemonEditorData pokemon,
                                        boolean isWild, boolean isPlayerOwned) {
        // clear() runs first so leftover party or PC routing cannot affect the entity session.
        // party[0] also points at the entity so screens that index party still find it.
        clear();
        isEntityMode = true;
        EditorState.entityUUID = entityUUID;
        EditorState.entityPokemon = pokemon;
        EditorState.isWild = isWild;
        EditorState.isPlayerOwned = isPlayerOwned;
        selectedSlot = 0;
        party[0] = pokemon;
    }

    /**
     * Get the currently edited Pokemon, whether entity, party or PC.
     */
    public static PokemonEditorData getCurrentPokemon() {
        if (isEntityMode) return entityPokemon;
        if (selectedSlot >= 0 && selectedSlot < party.length) {
            return party[selectedSlot];
        }
        return null;
    }
}
