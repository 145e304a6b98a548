// Stand-in for Cobblemon's PokemonProperties: a Pokémon written as, and read from, key=value text.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.OriginalTrainerType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.StatValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A set of optional values for a Pokémon. The text form is tokens separated by whitespace, the
 * species first as a bare id: {@code vulpix form=alola level=50 shiny=true gender=female
 * nature=bold ability=snowcloak pokeball=great_ball friendship=70 nickname="Frost"
 * originaltrainer="Old Man" ivs=31,31,31,31,31,31 evs=0,252,0,0,6,252 helditem=leftovers
 * moves=powdersnow,icebeam}, then custom properties as {@code name=true|false} (flag) or
 * {@code name="text"}. Ids without a namespace are in the cobblemon namespace, so it is left out
 * when writing. Quoted values may hold spaces; inside quotes a backslash escapes the next
 * character. IVs and EVs are in the order HP, Attack, Defence, Sp. Attack, Sp. Defence, Speed.
 * The trainer's type follows from its value (a UUID is a player); originaltrainertype=none
 * removes the trainer. A species=id token and the bare word shiny are also read. Unknown or
 * malformed tokens are skipped.
 */
public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private String form;
    private Integer level;
    private Boolean shiny;
    private Gender gender;
    private String nature;
    private String ability;
    private String pokeball;
    private Integer friendship;
    private MutableComponent nickname;
    private OriginalTrainerType originalTrainerType;
    private String originalTrainer;
    private StatValues ivs;
    private StatValues evs;
    private String heldItem;
    private List<String> moves;
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();

    /** A species id; without a namespace the cobblemon namespace is meant. */
    public void setSpecies(String species) {
        this.species = species;
    }

    /** A form by its showdown id ("alola") or name; applied alone it picks a form of the current species. */
    public void setForm(String form) {
        this.form = form;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /** A nature id such as cobblemon:bold. */
    public void setNature(String nature) {
        this.nature = nature;
    }

    /** An ability id such as "overgrow". */
    public void setAbility(String ability) {
        this.ability = ability;
    }

    /** A ball id such as cobblemon:poke_ball. */
    public void setPokeball(String pokeball) {
        this.pokeball = pokeball;
    }

    public void setFriendship(Integer friendship) {
        this.friendship = friendship;
    }

    /** The nickname; only its text is kept in the string form. */
    public void setNickname(MutableComponent nickname) {
        this.nickname = nickname;
    }

    /** NONE removes the original trainer on apply; otherwise the trainer value decides the type. */
    public void setOriginalTrainerType(OriginalTrainerType originalTrainerType) {
        this.originalTrainerType = originalTrainerType;
    }

    /** A player UUID string or an NPC name. */
    public void setOriginalTrainer(String originalTrainer) {
        this.originalTrainer = originalTrainer;
    }

    /** Copies the six IVs. */
    public void setIvs(StatValues ivs) {
        this.ivs = copy(ivs);
    }

    /** Copies the six EVs. */
    public void setEvs(StatValues evs) {
        this.evs = copy(evs);
    }

    /** An item id such as cobblemon:leftovers. */
    public void setHeldItem(String heldItem) {
        this.heldItem = heldItem;
    }

    /** Up to four move ids, in slot order. */
    public void setMoves(List<String> moves) {
        this.moves = moves == null ? null : List.copyOf(moves);
    }

    /** The custom properties; the list is live and may be added to. */
    public List<CustomPokemonProperty> getCustomProperties() {
        return customProperties;
    }

    /** The set values as tokens joined by the separator (see the class comment). */
    public String asString(String separator) {
        List<String> tokens = new ArrayList<>();
        if (species != null) tokens.add(shortId(species));
        add(tokens, "form", form);
        add(tokens, "level", level);
        add(tokens, "shiny", shiny);
        add(tokens, "gender", gender == null ? null : gender.name().toLowerCase(Locale.ROOT));
        add(tokens, "nature", nature == null ? null : shortId(nature));
        add(tokens, "ability", ability);
        add(tokens, "pokeball", pokeball == null ? null : shortId(pokeball));
        add(tokens, "friendship", friendship);
        add(tokens, "nickname", nickname == null ? null : quote(nickname.getString()));
        add(tokens, "originaltrainertype", originalTrainerType == OriginalTrainerType.NONE ? "none" : null);
        add(tokens, "originaltrainer", originalTrainer == null ? null : quote(originalTrainer));
        add(tokens, "ivs", join(ivs));
        add(tokens, "evs", join(evs));
        add(tokens, "helditem", heldItem == null ? null : shortId(heldItem));
        add(tokens, "moves", moves == null ? null : String.join(",", moves));
        customProperties.forEach(p -> tokens.add(p.asString()));
        return String.join(separator, tokens);
    }

    /**
     * Sets every value this holds on the Pokémon; unknown ids are ignored. Giving a species (or a
     * form) replaces the forced aspects with that form's aspects, the standard form when no form
     * is given. An ability the form lists is set unforced, any other known ability forced.
     */
    public void apply(Pokemon pokemon) {
        Species newSpecies = species == null ? null : PokemonSpecies.getByIdentifier(id(species));
        if (newSpecies != null) pokemon.setSpecies(newSpecies);
        if (newSpecies != null || form != null) {
            FormData target = pokemon.getSpecies().getStandardForm();
            if (form != null) {
                target = pokemon.getSpecies().getForms().stream()
                        .filter(f -> f.formOnlyShowdownId().equalsIgnoreCase(form) || f.getName().equalsIgnoreCase(form))
                        .findFirst().orElse(null);
            }
            if (target != null) pokemon.setForcedAspects(new HashSet<>(target.getAspects()));
        }
        if (level != null) pokemon.setLevel(level);
        for (Stats stat : Stats.values()) {
            if (ivs != null) pokemon.setIV(stat, ivs.getOrDefault(stat));
            if (evs != null) pokemon.setEV(stat, evs.getOrDefault(stat));
        }
        if (shiny != null) pokemon.setShiny(shiny);
        if (gender != null) pokemon.setGender(gender);
        Nature newNature = nature == null ? null : Natures.getNature(id(nature));
        if (newNature != null) pokemon.setNature(newNature);
        AbilityTemplate template = ability == null ? null : Abilities.get(ability);
        if (template != null) {
            boolean legal = false;
            for (PotentialAbility potential : pokemon.getForm().getAbilities()) {
                legal |= potential.getTemplate() == template;
            }
            pokemon.updateAbility(template.create(!legal, Priority.LOWEST));
        }
        PokeBall ball = pokeball == null ? null : PokeBalls.getPokeBall(id(pokeball));
        if (ball != null) pokemon.setCaughtBall(ball);
        if (friendship != null) pokemon.setFriendship(friendship, true);
        if (nickname != null) pokemon.setNickname(nickname.getString().isEmpty() ? null : nickname);
        if (originalTrainerType == OriginalTrainerType.NONE) {
            pokemon.removeOriginalTrainer();
        } else if (originalTrainer != null && !originalTrainer.isEmpty()) {
            pokemon.setOriginalTrainer(originalTrainer);
        }
        ResourceLocation itemId = heldItem == null ? null : id(heldItem);
        Item item = itemId == null ? Items.AIR : BuiltInRegistries.ITEM.get(itemId);
        if (item != Items.AIR) pokemon.swapHeldItem(new ItemStack(item), false, false);
        if (moves != null) {
            List<MoveTemplate> known = moves.stream().map(Moves::getByName).filter(Objects::nonNull).limit(4).toList();
            for (int i = 0; i < 4; i++) {
                pokemon.getMoveSet().setMove(i, i < known.size() ? known.get(i).create() : null);
            }
        }
        customProperties.forEach(p -> p.apply(pokemon));
    }

    /** The value in double quotes, with backslashes and quotes escaped by a backslash. */
    public static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Reads property strings. */
    public static final class Companion {
        private Companion() {
        }

        /** Reads a property string (see the class comment); never throws on bad tokens. */
        public PokemonProperties parse(String text) {
            PokemonProperties props = new PokemonProperties();
            for (Token token : tokenize(text == null ? "" : text)) {
                try {
                    read(props, token);
                } catch (RuntimeException e) {
                    // a malformed token is skipped
                }
            }
            return props;
        }

        private static void read(PokemonProperties props, Token token) {
            int eq = token.text().indexOf('=');
            if (eq <= 0) {
                if (token.text().equalsIgnoreCase("shiny")) {
                    props.shiny = true;
                } else if (PokemonSpecies.getByIdentifier(id(token.text())) != null) {
                    props.species = token.text();
                }
                return;
            }
            String key = token.text().substring(0, eq);
            String value = token.text().substring(eq + 1);
            // Each value has exactly one key here, while Cobblemon's own parser also accepts short
            // aliases such as lvl or l for level.
            switch (key.toLowerCase(Locale.ROOT)) {
                case "species" -> props.species = value;
                case "form" -> props.form = value;
                case "level" -> props.level = Integer.parseInt(value);
                case "shiny" -> props.shiny = bool(value);
                case "gender" -> props.gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                case "nature" -> props.nature = value;
                case "ability" -> props.ability = value;
                case "pokeball" -> props.pokeball = value;
                case "friendship" -> props.friendship = Integer.parseInt(value);
                case "nickname" -> props.nickname = Component.literal(value);
                case "originaltrainertype" ->
                        props.originalTrainerType = OriginalTrainerType.valueOf(value.toUpperCase(Locale.ROOT));
                case "originaltrainer" -> props.originalTrainer = value;
                case "ivs" -> props.ivs = stats(value);
                case "evs" -> props.evs = stats(value);
                case "helditem" -> props.heldItem = value;
                case "moves" -> props.moves = Arrays.stream(value.split(",")).filter(s -> !s.isEmpty()).toList();
                default -> props.customProperties.add(!token.quoted() && (value.equals("true") || value.equals("false"))
                        ? new FlagSpeciesFeature(key, Boolean.parseBoolean(value))
                        : new StringSpeciesFeature(key, value));
            }
        }

        /** Splits on whitespace outside double quotes; quotes are removed and escapes resolved. */
        private static List<Token> tokenize(String text) {
            List<Token> tokens = new ArrayList<>();
            StringBuilder current = new StringBuilder();
            boolean inQuotes = false;
            boolean quoted = false;
            boolean started = false;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (inQuotes) {
                    if (c == '\\' && i + 1 < text.length()) {
                        current.append(text.charAt(++i));
                    } else if (c == '"') {
                        inQuotes = false;
                    } else {
                        current.append(c);
                    }
                } else if (c == '"') {
                    inQuotes = quoted = started = true;
                } else if (Character.isWhitespace(c)) {
                    if (started) tokens.add(new Token(current.toString(), quoted));
                    current.setLength(0);
                    quoted = started = false;
                } else {
                    current.append(c);
                    started = true;
                }
            }
            if (started) tokens.add(new Token(current.toString(), quoted));
            return tokens;
        }

        private static boolean bool(String value) {
            if (!value.equals("true") && !value.equals("false")) throw new IllegalArgumentException(value);
            return value.equals("true");
        }

        private static StatValues stats(String value) {
            String[] parts = value.split(",");
            if (parts.length != Stats.values().length) throw new IllegalArgumentException(value);
            StatValues values = new StatValues();
            for (Stats stat : Stats.values()) values.set(stat, Integer.parseInt(parts[stat.ordinal()].trim()));
            return values;
        }
    }

    private record Token(String text, boolean quoted) {
    }

    private static void add(List<String> tokens, String key, Object value) {
        if (value != null) tokens.add(key + "=" + value);
    }

    /** The id without its namespace when that is cobblemon. */
    private static String shortId(String value) {
        return value.startsWith("cobblemon:") ? value.substring("cobblemon:".length()) : value;
    }

    private static String join(StatValues values) {
        if (values == null) return null;
        return String.join(",", Arrays.stream(Stats.values()).map(s -> String.valueOf(values.getOrDefault(s))).toList());
    }

    private static StatValues copy(StatValues values) {
        if (values == null) return null;
        StatValues copy = new StatValues();
        for (Stats stat : Stats.values()) copy.set(stat, values.getOrDefault(stat));
        return copy;
    }

    /** The id; without a namespace the cobblemon namespace; null when it is not a valid id. */
    private static ResourceLocation id(String value) {
        try {
            return value.indexOf(':') >= 0 ? ResourceLocation.parse(value)
                    : ResourceLocation.fromNamespaceAndPath("cobblemon", value.toLowerCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
