package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/**
 * Light entry for one PC slot in the browser: only what the list and its search need. The keys
 * match PokemonDataSerializer.serializeListEntry.
 */
public class PokemonListEntry {
    public String speciesId;
    public String displayName;
    public int level;
    public boolean shiny;
    public List<String> aspects = new ArrayList<>();

    public static PokemonListEntry fromJson(JsonObject obj) {
        PokemonListEntry entry = new PokemonListEntry();
        entry.speciesId = obj.get("speciesId").getAsString();
        entry.displayName = obj.get("displayName").getAsString();
        entry.level = obj.get("level").getAsInt();
        entry.shiny = obj.get("shiny").getAsBoolean();
        for (JsonElement aspect : obj.getAsJsonArray("aspects")) entry.aspects.add(aspect.getAsString());
        return entry;
    }

    /** The same fields taken from a full record, as sent after a PC edit. */
    public static PokemonListEntry fromEditorData(PokemonEditorData data) {
        PokemonListEntry entry = new PokemonListEntry();
        entry.speciesId = data.speciesId;
        entry.displayName = data.displayName;
        entry.level = data.level;
        entry.shiny = data.shiny;
        entry.aspects = new ArrayList<>(data.aspects);
        return entry;
    }
}
