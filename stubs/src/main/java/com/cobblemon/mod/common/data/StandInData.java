// Stand-in for Cobblemon's data loading: reads the stand-in's one data file into its registries.
package com.cobblemon.mod.common.data;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.drop.DropEntry;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.drop.ItemDropEntry;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * The contents of {@value #PATH}, loaded once on first use: abilities, moves, natures, balls and
 * species, each map in file order. Loading also registers every ball and held item into
 * {@link BuiltInRegistries#ITEM} as cobblemon:&lt;id&gt;.
 */
public final class StandInData {
    /** The classpath location of the data file. */
    public static final String PATH = "data/cobblemon/standin.json";

    public final Map<String, AbilityTemplate> abilities;
    public final Map<String, MoveTemplate> moves;
    public final Map<ResourceLocation, Nature> natures;
    public final Map<ResourceLocation, PokeBall> balls;
    public final Map<ResourceLocation, Species> species;

    private static final class Holder {
        static final StandInData DATA = new StandInData(read());
    }

    /** The loaded data; the first call loads the file and registers the items. */
    public static StandInData get() {
        return Holder.DATA;
    }

    private StandInData(JsonObject root) {
        abilities = byKey(root.getAsJsonArray("abilities"), AbilityTemplate::new, AbilityTemplate::getName);
        moves = byKey(root.getAsJsonArray("moves"), MoveTemplate::new, MoveTemplate::getName);
        balls = byKey(root.getAsJsonArray("pokeballs"), id -> new PokeBall(cobblemon(id)), PokeBall::getName);

        Map<ResourceLocation, Nature> natureMap = new LinkedHashMap<>();
        for (JsonElement e : root.getAsJsonArray("natures")) {
            JsonObject o = e.getAsJsonObject();
            Nature nature = new Nature(cobblemon(o.get("name").getAsString()), stat(o, "up"), stat(o, "down"));
            natureMap.put(nature.getName(), nature);
        }
        natures = Collections.unmodifiableMap(natureMap);

        Map<String, ElementalType> types = new HashMap<>();
        Map<ResourceLocation, Species> speciesMap = new LinkedHashMap<>();
        for (JsonElement e : root.getAsJsonArray("species")) {
            JsonObject base = e.getAsJsonObject();
            List<FormData> forms = new ArrayList<>();
            forms.add(form(base, "Normal", types));
            if (base.has("forms")) {
                for (JsonElement f : base.getAsJsonArray("forms")) {
                    // A form takes the species' values and overrides the keys it gives.
                    JsonObject merged = base.deepCopy();
                    f.getAsJsonObject().entrySet().forEach(entry -> merged.add(entry.getKey(), entry.getValue()));
                    forms.add(form(merged, merged.get("name").getAsString(), types));
                }
            }
            Species sp = new Species(base.get("name").getAsString(), base.get("dex").getAsInt(),
                    base.get("maleRatio").getAsFloat(), forms);
            speciesMap.put(sp.getResourceIdentifier(), sp);
        }
        species = Collections.unmodifiableMap(speciesMap);

        List<String> itemIds = new ArrayList<>();
        root.getAsJsonArray("pokeballs").forEach(id -> itemIds.add(id.getAsString()));
        root.getAsJsonArray("heldItems").forEach(id -> itemIds.add(id.getAsString()));
        for (String id : itemIds) {
            if (!BuiltInRegistries.ITEM.containsKey(cobblemon(id))) {
                // Each ball and held item becomes a plain Item with default properties, with none
                // of the behaviour of Cobblemon's own ball and held items.
                Registry.register(BuiltInRegistries.ITEM, cobblemon(id), new Item(new Item.Properties()));
            }
        }
    }

    private FormData form(JsonObject o, String name, Map<String, ElementalType> types) {
        List<String> typeNames = strings(o, "types");
        Map<Stat, Integer> baseStats = new HashMap<>();
        o.getAsJsonObject("baseStats").entrySet()
                .forEach(entry -> baseStats.put(Stats.byPath(entry.getKey()), entry.getValue().getAsInt()));
        List<PotentialAbility> formAbilities = strings(o, "abilities").stream()
                .map(id -> new PotentialAbility(required(abilities, id))).toList();
        List<MoveTemplate> learnset = strings(o, "moves").stream().map(id -> required(moves, id)).toList();
        List<DropEntry> drops = strings(o, "drops").stream()
                .map(id -> (DropEntry) new ItemDropEntry(ResourceLocation.parse(id))).toList();
        // Any type name the file gives becomes a type here, with one object per name shared by all
        // forms that use it; Cobblemon has a fixed set of types instead.
        return new FormData(name, strings(o, "aspects"),
                types.computeIfAbsent(typeNames.get(0), ElementalType::new),
                typeNames.size() > 1 ? types.computeIfAbsent(typeNames.get(1), ElementalType::new) : null,
                baseStats, formAbilities, new Learnset(learnset), o.get("height").getAsFloat(),
                o.get("weight").getAsFloat(), strings(o, "pokedex"), new DropTable(drops));
    }

    private static JsonObject read() {
        try (InputStream in = StandInData.class.getClassLoader().getResourceAsStream(PATH)) {
            if (in == null) throw new IllegalStateException("Missing " + PATH + " on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <K, V> Map<K, V> byKey(JsonArray ids, Function<String, V> make, Function<V, K> key) {
        Map<K, V> map = new LinkedHashMap<>();
        for (JsonElement id : ids) {
            V value = make.apply(id.getAsString());
            map.put(key.apply(value), value);
        }
        return Collections.unmodifiableMap(map);
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static Stat stat(JsonObject o, String key) {
        return o.has(key) ? Stats.byPath(o.get(key).getAsString()) : null;
    }

    private static <V> V required(Map<String, V> map, String id) {
        V value = map.get(id);
        if (value == null) throw new IllegalStateException("Unknown id in " + PATH + ": " + id);
        return value;
    }

    private static ResourceLocation cobblemon(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }
}
