/*
 * Applies the editor's server-to-client packets to the static EditorState, then opens or refreshes
 * the matching screen. Each handler parses the packet's JSON and does all its work inside
 * context.queue rather than directly in the packet callback. Open packets rebuild the state and
 * choose a starting screen. Sync packets replace one Pokémon and then reopen whichever editor
 * screen is showing, so that screen reads the new data.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenPcEditS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncEntityPokemonS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncPokemonS2CPacket;

public class EditorClientHandler {

    public static void handleOpenEditor(OpenEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.json()).getAsJsonObject();

            // Starts from cleared state in party mode; the target fields, lists and PC data below
            // are then filled in fresh.
            EditorState.clear();
            EditorState.isEntityMode = false;

            EditorState.targetUUID = UUID.fromString(root.get("targetUUID").getAsString());
            EditorState.targetName = root.get("targetName").getAsString();

            JsonArray partyArr = root.getAsJsonArray("party");
            // Reads exactly six party slots. The array needs at least six entries, anything past
            // the sixth is ignored, and a JSON null marks an empty slot.
            for (int i = 0; i < 6; i++) {
                JsonElement elem = partyArr.get(i);
                if (elem.isJsonNull()) {
                    EditorState.party[i] = null;
                } else {
                    EditorState.party[i] = PokemonEditorData.fromJson(elem.getAsJsonObject());
                }
            }

            JsonArray naturesArr = root.getAsJsonArray("natures");
            // Natures and balls are replaced with new lists rather than appended to, so reopening
            // never keeps the previous entries.
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }

            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            // Parse PC data
            EditorState.pcBoxes = new ArrayList<>();
            EditorState.pcBoxCount = 0;
            // A missing or null "pc" leaves zero boxes.
            if (root.has("pc") && !root.get("pc").isJsonNull()) {
                JsonObject pcObj = root.getAsJsonObject("pc");
                EditorState.pcBoxCount = pcObj.get("boxCount").getAsInt();
                JsonArray boxesArr = pcObj.getAsJsonArray("boxes");
                for (JsonElement boxEl : boxesArr) {
                    JsonArray slots = boxEl.getAsJsonArray();
                    // Each box has 30 slots. Extra JSON slots are dropped, and a shorter array
                    // leaves the remaining slots null.
                    PokemonListEntry[] box = new PokemonListEntry[30];
                    for (int s = 0; s < 30 && s < slots.size(); s++) {
                        JsonElement se = slots.get(s);
                        box[s] = se.isJsonNull() ? null : PokemonListEntry.fromJson(se.getAsJsonObject());
                    }
                    EditorState.pcBoxes.add(box);
                }
            }
            // The editor opens on the party rather than the PC view, with the first box selected.
            EditorState.isPcView = false;
            EditorState.selectedBox = 0;

            Minecraft.getInstance().setScreen(new PartySelectScreen());
        });
    }

    public static void handleSyncPokemon(SyncPokemonS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject obj = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            PokemonEditorData data = PokemonEditorData.fromJson(obj);

            // Handle PC slot sync
            if (packet.storeType() == EditorState.STORE_PC) {
                int box = packet.boxIndex(), slot = packet.slotIndex();
                // For PC syncs, the cached list entry is updated only when both box and slot are
                // in range; out-of-range indices are skipped.
                if (box >= 0 && box < EditorState.pcBoxes.size()) {
                    PokemonListEntry[] arr = EditorState.pcBoxes.get(box);
                    if (slot >= 0 && slot < arr.length) arr[slot] = PokemonListEntry.fromEditorData(data);
                }
                // The open editor is refreshed only if it is editing this exact PC box and slot,
                // whose data is held in party[0].
                if (EditorState.storeType == EditorState.STORE_PC && EditorState.pcBox == box && EditorState.pcSlot == slot) {
                    EditorState.party[0] = data; // PC edits go to party[0]
                    EditorState.speciesInputName = ""; // 清除分表单名称输入
                    refreshEditorScreen();
                }
                // Returning here keeps PC syncs away from the party slots.
                return;
            }

            // Captured before the overwrite. slotIndex must be a valid party index, or these lines
            // throw.
            boolean wasEmpty = EditorState.party[packet.slotIndex()] == null;
            EditorState.party[packet.slotIndex()] = data;
            // 清除分表单名称输入（编辑目标变了）
            EditorState.speciesInputName = "";
            Minecraft mc = Minecraft.getInstance();
            // An open editor screen takes priority; the party-select switch below runs only when
            // no editor screen was refreshed.
            if (refreshEditorScreen()) return;
            // Party select mode — slot was empty, switch to info editor
            if (mc.screen instanceof PartySelectScreen && wasEmpty) {
                EditorState.selectedSlot = packet.slotIndex();
                EditorState.storeType = EditorState.STORE_PARTY;
                EditorState.speciesInputName = "";
                mc.setScreen(new InfoEditorScreen());
            }
        });
    }

    /** Reopen current editor screen to refresh data after a sync. Returns true if handled. */
    private static boolean refreshEditorScreen() {
        // Replaces the current screen with a new instance of the same type so that its init runs
        // again against the updated EditorState; the first matching type wins.
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof StatsEditorScreen) {
            // The stats and info screens have their static suppressSave flag raised before being
            // replaced; the four selection screens are reopened without it.
            StatsEditorScreen.suppressSave = true;
            mc.setScreen(new StatsEditorScreen());
            return true;
        } else if (mc.screen instanceof InfoEditorScreen) {
            InfoEditorScreen.suppressSave = true;
            mc.setScreen(new InfoEditorScreen());
            return true;
        } else if (mc.screen instanceof NatureSelectScreen) {
            mc.setScreen(new NatureSelectScreen()); return true;
        } else if (mc.screen instanceof AbilitySelectScreen) {
            mc.setScreen(new AbilitySelectScreen()); return true;
        } else if (mc.screen instanceof SpeciesSelectScreen) {
            mc.setScreen(new SpeciesSelectScreen()); return true;
        } else if (mc.screen instanceof MoveSelectScreen) {
            mc.setScreen(new MoveSelectScreen()); return true;
        }
        // Any other screen, including BallSelectScreen and PartySelectScreen, is left as it is.
        return false;
    }

    public static void handleOpenPcEdit(OpenPcEditS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject obj = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            PokemonEditorData data = PokemonEditorData.fromJson(obj);
            // The PC target is recorded in EditorState before the info editor is opened.
            EditorState.beginPcEdit(packet.boxIndex(), packet.slotIndex(), data);
            // Open info editor directly for PC edit
            Minecraft.getInstance().setScreen(new InfoEditorScreen());
        });
    }

    public static void handleOpenEntityEditor(OpenEntityEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // Unlike handleOpenEditor, this does not clear EditorState first; it enters entity
            // mode and then replaces only the nature and ball lists.
            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();

            UUID entityUUID = UUID.fromString(root.get("entityUUID").getAsString());
            // Both flags must be present; JsonObject.get returns null for a missing key, and these
            // calls then throw.
            boolean isWild = root.get("isWild").getAsBoolean();
            boolean isPlayerOwned = root.get("isPlayerOwned").getAsBoolean();

            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);
            EditorState.enterEntityMode(entityUUID, pokemon, isWild, isPlayerOwned);

            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }

            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            Minecraft.getInstance().setScreen(new InfoEditorScreen());
        });
    }

    public static void handleSyncEntityPokemon(SyncEntityPokemonS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            // The packet is ignored unless entity editing is active and it names the entity being
            // edited, so a late sync for another entity cannot overwrite the data.
            if (!EditorState.isEntityMode) return;
            if (!packet.entityUUID().equals(EditorState.entityUUID)) return;

            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);

            EditorState.entityPokemon = pokemon;
            // Both fields are set to the same newly parsed object.
            EditorState.party[0] = pokemon;
            EditorState.speciesInputName = ""; // 清除分表单名称输入

            // Refresh current screen with updated data
            Minecraft mc = Minecraft.getInstance();
            // Uses the same screen-by-screen refresh as refreshEditorScreen; any other screen is
            // left as it is.
            if (mc.screen instanceof StatsEditorScreen) {
                StatsEditorScreen.suppressSave = true;
                mc.setScreen(new StatsEditorScreen());
            } else if (mc.screen instanceof InfoEditorScreen) {
                InfoEditorScreen.suppressSave = true;
                mc.setScreen(new InfoEditorScreen());
            } else if (mc.screen instanceof NatureSelectScreen) {
                mc.setScreen(new NatureSelectScreen());
            } else if (mc.screen instanceof AbilitySelectScreen) {
                mc.setScreen(new AbilitySelectScreen());
            } else if (mc.screen instanceof SpeciesSelectScreen) {
                mc.setScreen(new SpeciesSelectScreen());
            } else if (mc.screen instanceof MoveSelectScreen) {
                mc.setScreen(new MoveSelectScreen());
            }
        });
    }
}
