/*
 * Holds one Pokémon's editable state as decoded from the JSON sent by the server, plus small
 * lookup records for natures and balls. fromJson copies scalar fields straight from keys and turns
 * the iv, ev and move arrays into fixed-length arrays. It also collects the option lists the
 * editor offers as name and display-name pairs. Required keys are read without checks, so a
 * payload missing one of them fails with an exception rather than yielding partial data.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PokemonEditorData {
    public String species;
    public String displayName;
    public int level;
    public String gender;
    public String natureName;
    public String natureDisplayName;
    public String abilityName;
    public String abilityDisplayName;
    public boolean shiny;
    public int friendship;
    public int currentHealth;
    public int maxHealth;
    public String nickname;
    public String ball;
    public String speciesId;
    public String originalTrainer;
    public String heldItem;
    public String propertiesString;
    public List<String> aspects = new ArrayList<>();
    /**
     * Always six slots, which fromJson fills from the first six entries of the ivs array in order;
     * evs works the same way.
     */
    public int[] ivs = new int[6];
    public int[] evs = new int[6];
    /**
     * Four slots where null marks an empty move, kept index-aligned with moveDisplayNames.
     */
    public String[] moves = new String[4];
    public String[] moveDisplayNames = new String[4];
    /**
     * Each entry is a two-element pair with the internal name at index 0 and the display name at
     * index 1; availableAbilities uses the same layout.
     */
    public List<String[]> availableMoves = new ArrayList<>();
    public List<String[]> availableAbilities = new ArrayList<>();
    public List<String> possibleGenders = new ArrayList<>();

    public static PokemonEditorData fromJson(JsonObject obj) {
        PokemonEditorData data = new PokemonEditorData();
        data.species = obj.get("species").getAsString();
        data.displayName = obj.get("displayName").getAsString();
        data.level = obj.get("level").getAsInt();
        data.gender = obj.get("gender").getAsString();
        data.natureName = obj.get("natureName").getAsString();
        data.natureDisplayName = obj.get("natureDisplayName").getAsString();
        data.abilityName = obj.get("abilityName").getAsString();
        data.abilityDisplayName = obj.get("abilityDisplayName").getAsString();
        data.shiny = obj.get("shiny").getAsBoolean();
        data.friendship = obj.get("friendship").getAsInt();
        data.currentHealth = obj.get("currentHealth").getAsInt();
        data.maxHealth = obj.get("maxHealth").getAsInt();
        // For optional keys, both a missing key and an explicit JSON null give a Java null. For
        // the required keys above, a missing key makes get return null and the chained getAs call
        // throw.
        data.nickname = obj.has("nickname") && !obj.get("nickname").isJsonNull() ? obj.get("nickname").getAsString() : null;
        data.ball = obj.get("ball").getAsString();
        data.speciesId = obj.get("speciesId").getAsString();
        data.originalTrainer = obj.has("originalTrainer") && !obj.get("originalTrainer").isJsonNull() ? obj.get("originalTrainer").getAsString() : null;
        data.heldItem = obj.has("heldItem") && !obj.get("heldItem").isJsonNull() ? obj.get("heldItem").getAsString() : null;
        data.propertiesString = obj.has("propertiesString") && !obj.get("propertiesString").isJsonNull() ? obj.get("propertiesString").getAsString() : null;

        JsonArray aspectsArr = obj.getAsJsonArray("aspects");
        for (JsonElement ae : aspectsArr) data.aspects.add(ae.getAsString());

        JsonArray ivsArr = obj.getAsJsonArray("ivs");
        // Reads exactly six values: a shorter array throws an index exception, and any extra
        // entries are ignored.
        for (int i = 0; i < 6; i++) data.ivs[i] = ivsArr.get(i).getAsInt();
        JsonArray evsArr = obj.getAsJsonArray("evs");
        for (int i = 0; i < 6; i++) data.evs[i] = evsArr.get(i).getAsInt();

        JsonArray movesArr = obj.getAsJsonArray("moves");
        JsonArray moveNamesArr = obj.getAsJsonArray("moveDisplayNames");
        for (int i = 0; i < 4; i++) {
            // Null entries stay null instead of throwing from getAsString, so a Pokémon with two
            // moves arrives as two names followed by two nulls.
            data.moves[i] = movesArr.get(i).isJsonNull() ? null : movesArr.get(i).getAsString();
            data.moveDisplayNames[i] = moveNamesArr.get(i).isJsonNull() ? null : moveNamesArr.get(i).getAsString();
        }

        // availableMoves and possibleGenders are optional and stay empty lists when absent.
        // availableAbilities below is required: getAsJsonArray returns null for a missing key, and
        // the loop then throws.
        if (obj.has("availableMoves")) {
            JsonArray availableMovesArr = obj.getAsJsonArray("availableMoves");
            for (JsonElement e : availableMovesArr) {
                JsonObject m = e.getAsJsonObject();
                data.availableMoves.add(new String[]{m.get("name").getAsString(), m.get("displayName").getAsString()});
            }
        }
        JsonArray abilitiesArr = obj.getAsJsonArray("availableAbilities");
        for (JsonElement e : abilitiesArr) {
            JsonObject a = e.getAsJsonObject();
            data.availableAbilities.add(new String[]{a.get("name").getAsString(), a.get("displayName").getAsString()});
        }

        if (obj.has("possibleGenders")) {
            JsonArray gendersArr = obj.getAsJsonArray("possibleGenders");
            for (JsonElement e : gendersArr) data.possibleGenders.add(e.getAsString());
        }

        return data;
    }

    /**
     * Describes one nature; upStat and downStat are null when the payload omits them or sends
     * null.
     */
    public static class NatureInfo {
        public String name;
        public String displayName;
        public String upStat;
        public String downStat;

        public static NatureInfo fromJson(JsonObject obj) {
            NatureInfo info = new NatureInfo();
            info.name = obj.get("name").getAsString();
            info.displayName = obj.get("displayName").getAsString();
            info.upStat = obj.has("up") && !obj.get("up").isJsonNull() ? obj.get("up").getAsString() : null;
            info.downStat = obj.has("down") && !obj.get("down").isJsonNull() ? obj.get("down").getAsString() : null;
            return info;
        }
    }

    /**
     * Pairs a ball's internal name with its display name; both keys are required.
     */
    public static class BallInfo {
        public String name;
        public String displayName;

        public static BallInfo fromJson(JsonObject obj) {
            BallInfo info = new BallInfo();
            info.name = obj.get("name").getAsString();
            info.displayName = obj.get("displayName").getAsString();
            return info;
        }
    }
}
