/*
 * Turns Cobblemon Pokémon and their storage into JSON strings for the editor's packets.
 * serializePartyData builds a whole-player snapshot: six party slots in full detail, the nature
 * and ball lists, and every PC box as an array of lightweight entries. serializeEntityPokemonData
 * wraps one Pokémon in full detail with its wild and owned flags plus the same nature and ball
 * lists, and serializeSinglePokemon returns the full detail alone. Full detail always comes from
 * serializePokemon, which also embeds a Cobblemon property string from buildPropertiesString.
 * Empty slots are written as JSON null, so an array index always equals the slot index.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.OriginalTrainerType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class PokemonDataSerializer {

    /**
     * Fixes the index order of the "ivs" and "evs" arrays: index 0 is HP, then Attack, Defence,
     * Special Attack, Special Defence, and index 5 is Speed. Any reader of those arrays has to use
     * the same order.
     */
    private static final Stat[] STAT_ORDER = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED,
    };

    /**
     * Length of each box's slot array. The PC handlers check slot indices against it too.
     */
    static final int POKEMON_PER_BOX = 30;

    /** Serialize party + enums + full PC boxes (lightweight list data for all boxes) */
    public static String serializePartyData(ServerPlayer target) {
        // The party store is looked up fresh on each call, so the snapshot reflects the target's
        // party at the moment of serialization.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);

        JsonObject root = new JsonObject();
        root.addProperty("targetUUID", target.getUUID().toString());
        root.addProperty("targetName", target.getName().getString());

        JsonArray partyArr = new JsonArray();
        // Exactly six slots are written whatever the party holds, and empty slots become null
        // rather than being skipped, so "party"[i] is always party slot i.
        for (int i = 0; i < 6; i++) {
            Pokemon p = party.get(i);
            if (p == null) {
                partyArr.add(JsonNull.INSTANCE);
            } else {
                partyArr.add(serializePokemon(p));
            }
        }
        root.add("party", partyArr);

        JsonArray naturesArr = new JsonArray();
        // The "up" and "down" keys are only written when the nature reports an increased or
        // decreased stat, so readers must treat them as optional. Each value is the path part of
        // the stat's identifier.
        for (Nature n : Natures.all()) {
            JsonObject nObj = new JsonObject();
            nObj.addProperty("name", n.getName().toString());
            nObj.addProperty("displayName", n.getDisplayName());
            if (n.getIncreasedStat() != null) nObj.addProperty("up", n.getIncreasedStat().getIdentifier().getPath());
            if (n.getDecreasedStat() != null) nObj.addProperty("down", n.getDecreasedStat().getIdentifier().getPath());
            naturesArr.add(nObj);
        }
        root.add("natures", naturesArr);

        // All Pokéballs
        JsonArray ballsArr = new JsonArray();
        for (PokeBall ball : PokeBalls.all()) {
            JsonObject bObj = new JsonObject();
            bObj.addProperty("name", ball.getName().toString());
            // This is a translation key built from the ball id's path, not a resolved name: an id
            // whose path is poke_ball gives "item.cobblemon.poke_ball".
            bObj.addProperty("displayName", "item.cobblemon." + ball.getName().getPath());
            ballsArr.add(bObj);
        }
        root.add("allBalls", ballsArr);

        // Full PC boxes
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
        JsonObject pcObj = new JsonObject();
        // Equals the length of the "boxes" array written below, since both come from the same
        // pc.getBoxes() list.
        pcObj.addProperty("boxCount", pc.getBoxes().size());
        JsonArray boxesArr = new JsonArray();
        for (PCBox box : pc.getBoxes()) {
            JsonArray slots = new JsonArray();
            // Each box is read for exactly POKEMON_PER_BOX slots, and empty slots become null, so
            // every box array has 30 entries and "boxes"[b][s] is box b, slot s.
            for (int s = 0; s < POKEMON_PER_BOX; s++) {
                Pokemon p = box.get(s);
                if (p == null) {
                    slots.add(JsonNull.INSTANCE);
                } else {
                    // PC slots use the lightweight entry rather than serializePokemon, so no
                    // moves, stats or legal-move lists are sent for them. Full detail for one PC
                    // slot is fetched later through serializeSinglePokemon.
                    slots.add(serializeListEntry(p));
                }
            }
            boxesArr.add(slots);
        }
        pcObj.add("boxes", boxesArr);
        root.add("pc", pcObj);

        return root.toString();
    }

    /** Lightweight serialization for list view: species + name + level + shiny + aspects */
    public static JsonObject serializeListEntry(Pokemon p) {
        JsonObject o = new JsonObject();
        // The full resource identifier is sent here, whereas serializePokemon also sends the plain
        // species name under "species".
        o.addProperty("speciesId", p.getSpecies().getResourceIdentifier().toString());
        o.addProperty("displayName", p.getDisplayName(false).getString());
        o.addProperty("level", p.getLevel());
        o.addProperty("shiny", p.getShiny());
        JsonArray asp = new JsonArray();
        for (String aspect : p.getAspects()) asp.add(aspect);
        o.add("aspects", asp);
        return o;
    }

    /**
     * Full-detail JSON for one Pokémon with no enum lists attached; RequestPcEditHandler uses it
     * to answer a request for a single PC slot.
     */
    public static String serializeSinglePokemon(Pokemon p) {
        return serializePokemon(p).toString();
    }

    /** Serialize entity Pokémon data */
    public static String serializeEntityPokemonData(Pokemon p, UUID entityUUID) {
        JsonObject root = new JsonObject();
        root.addProperty("entityUUID", entityUUID.toString());
        // Both flags are read from the Pokémon itself, not from the entity, and entityUUID is only
        // echoed back for the client to match the reply.
        root.addProperty("isWild", p.isWild());
        root.addProperty("isPlayerOwned", p.isPlayerOwned());
        root.add("pokemon", serializePokemon(p));

        // Enums
        JsonArray naturesArr = new JsonArray();
        // Builds the same nature list, with the same optional up/down keys, as serializePartyData,
        // so both payloads can be read by one client-side parser.
        for (Nature n : Natures.all()) {
            JsonObject nObj = new JsonObject();
            nObj.addProperty("name", n.getName().toString());
            nObj.addProperty("displayName", n.getDisplayName());
            if (n.getIncreasedStat() != null) nObj.addProperty("up", n.getIncreasedStat().getIdentifier().getPath());
            if (n.getDecreasedStat() != null) nObj.addProperty("down", n.getDecreasedStat().getIdentifier().getPath());
            naturesArr.add(nObj);
        }
        root.add("natures", naturesArr);

        JsonArray ballsArr = new JsonArray();
        // Same ball list and translation-key format as in serializePartyData.
        for (PokeBall ball : PokeBalls.all()) {
            JsonObject bObj = new JsonObject();
            bObj.addProperty("name", ball.getName().toString());
            bObj.addProperty("displayName", "item.cobblemon." + ball.getName().getPath());
            ballsArr.add(bObj);
        }
        root.add("allBalls", ballsArr);

        return root.toString();
    }

    /**
     * Builds the full-detail object. It reads the species, nature, ability, caught ball, IVs, EVs,
     * move set and form directly, so each must be present. Optional values (nickname, original
     * trainer, held item, empty move slots) are written as explicit nulls, so every key is always
     * present.
     */
    private static JsonObject serializePokemon(Pokemon p) {
        JsonObject obj = new JsonObject();
        obj.addProperty("species", p.getSpecies().getName());
        obj.addProperty("displayName", p.getDisplayName(false).getString());
        obj.addProperty("level", p.getLevel());
        obj.addProperty("gender", p.getGender().name());
        obj.addProperty("natureName", p.getNature().getName().toString());
        obj.addProperty("natureDisplayName", p.getNature().getDisplayName());
        obj.addProperty("abilityName", p.getAbility().getName());
        obj.addProperty("abilityDisplayName", p.getAbility().getDisplayName());
        obj.addProperty("shiny", p.getShiny());
        obj.addProperty("friendship", p.getFriendship());
        // Current and max health are sent side by side so the client can show HP as a fraction of
        // the maximum.
        obj.addProperty("currentHealth", p.getCurrentHealth());
        obj.addProperty("maxHealth", p.getMaxHealth());
        if (p.getNickname() != null) {
            obj.addProperty("nickname", p.getNickname().getString());
        } else {
            obj.add("nickname", JsonNull.INSTANCE);
        }
        obj.addProperty("ball", p.getCaughtBall().getName().toString());
        obj.addProperty("speciesId", p.getSpecies().getResourceIdentifier().toString());

        JsonArray aspectsArr = new JsonArray();
        for (String aspect : p.getAspects()) aspectsArr.add(aspect);
        obj.add("aspects", aspectsArr);

        // The display name of the original trainer is sent here; buildPropertiesString instead
        // uses the raw trainer value together with its type.
        String otName = p.getOriginalTrainerName();
        if (otName != null) {
            obj.addProperty("originalTrainer", otName);
        } else {
            obj.add("originalTrainer", JsonNull.INSTANCE);
        }

        ItemStack held = p.heldItem();
        if (!held.isEmpty()) {
            // Sends the item's registry key; an empty stack becomes null instead of a key for an
            // empty item.
            obj.addProperty("heldItem", BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
        } else {
            obj.add("heldItem", JsonNull.INSTANCE);
        }

        JsonArray ivs = new JsonArray();
        JsonArray evs = new JsonArray();
        for (Stat stat : STAT_ORDER) {
            // getOrDefault yields a value for every stat, so both arrays always hold six numbers
            // in STAT_ORDER order.
            ivs.add(p.getIvs().getOrDefault(stat));
            evs.add(p.getEvs().getOrDefault(stat));
        }
        obj.add("ivs", ivs);
        obj.add("evs", evs);

        JsonArray moves = new JsonArray();
        JsonArray moveNames = new JsonArray();
        // Four fixed move slots. "moves" holds move names and "moveDisplayNames" holds translation
        // keys built as "cobblemon.move." plus the name, with nulls at the same positions, so the
        // two arrays line up index by index.
        for (int i = 0; i < 4; i++) {
            Move move = p.getMoveSet().get(i);
            if (move != null) {
                moves.add(move.getName());
                moveNames.add("cobblemon.move." + move.getName());
            } else {
                moves.add(JsonNull.INSTANCE);
                moveNames.add(JsonNull.INSTANCE);
            }
        }
        obj.add("moves", moves);
        obj.add("moveDisplayNames", moveNames);

        JsonArray availableMoves = new JsonArray();
        // The legal-move collection is copied into a new list before sorting so the form's own
        // data is not reordered. The sort ignores case, so names starting with "A" and "a" are
        // grouped together.
        List<MoveTemplate> legalMoves = new ArrayList<>(p.getForm().getMoves().getAllLegalMoves());
        legalMoves.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (MoveTemplate moveTemplate : legalMoves) {
            JsonObject mObj = new JsonObject();
            mObj.addProperty("name", moveTemplate.getName());
            mObj.addProperty("displayName", moveTemplate.getDisplayName().getString());
            availableMoves.add(mObj);
        }
        obj.add("availableMoves", availableMoves);

        JsonArray abilities = new JsonArray();
        List<PotentialAbility> abilityList = new ArrayList<>();
        // The form's abilities are copied in iteration order without sorting or removing
        // duplicates.
        p.getForm().getAbilities().forEach(abilityList::add);
        for (PotentialAbility pa : abilityList) {
            JsonObject aObj = new JsonObject();
            aObj.addProperty("name", pa.getTemplate().getName());
            aObj.addProperty("displayName", pa.getTemplate().getDisplayName());
            abilities.add(aObj);
        }
        obj.add("availableAbilities", abilities);

        JsonArray possibleGenders = new JsonArray();
        for (Gender g : p.getSpecies().getPossibleGenders()) {
            possibleGenders.add(g.name());
        }
        obj.add("possibleGenders", possibleGenders);

        // Carries the same Pokémon as a Cobblemon property string built by buildPropertiesString.
        obj.addProperty("propertiesString", buildPropertiesString(p));

        return obj;
    }

    /**
     * Build a Cobblemon-native property string (e.g. "pikachu level=50 shiny=true ...").
     */
    private static String buildPropertiesString(Pokemon p) {
        // Fills a PokemonProperties from the Pokémon and formats it. Optional parts (form,
        // nickname, original trainer, held item, moves) are left unset when absent instead of
        // being written as empty values.
        PokemonProperties props = new PokemonProperties();
        props.setSpecies(p.getSpecies().getResourceIdentifier().toString());

        // Form (if not standard)
        if (p.getForm() != p.getSpecies().getStandardForm()) {
            props.setForm(p.getForm().formOnlyShowdownId());
        }

        // Level
        props.setLevel(p.getLevel());

        // Shiny
        props.setShiny(p.getShiny());

        // Gender
        props.setGender(p.getGender());

        // Nature
        props.setNature(p.getNature().getName().toString());

        // Ability
        props.setAbility(p.getAbility().getName());

        // Ball - full id like cobblemon:poke_ball (without item. prefix)
        props.setPokeball(p.getCaughtBall().getName().toString());

        // Friendship
        props.setFriendship(p.getFriendship());

        // Nickname
        if (p.getNickname() != null) {
            // The nickname component is passed as is, not converted to a string.
            props.setNickname(p.getNickname());
        }

        // Original Trainer
        OriginalTrainerType otType = p.getOriginalTrainerType();
        String otRaw = p.getOriginalTrainer();
        // The original trainer is only added when its type is neither null nor NONE and the raw
        // value is non-empty; otherwise the string carries no trainer.
        if (otType != null && otType != OriginalTrainerType.NONE && otRaw != null && !otRaw.isEmpty()) {
            props.setOriginalTrainerType(otType);
            props.setOriginalTrainer(otRaw);
        }

        // IVs
        props.setIvs(p.getIvs());

        // EVs
        props.setEvs(p.getEvs());

        // Held Item
        ItemStack held = p.heldItem();
        if (!held.isEmpty()) {
            // Same registry-key format as the "heldItem" JSON field.
            props.setHeldItem(BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
        }

        // Moves
        List<String> moveList = new ArrayList<>();
        // Empty slots are skipped, so the list is packed: moves in slots 0 and 2 give a
        // two-element list and lose their slot positions. When all four slots are empty, no moves
        // are set.
        for (int i = 0; i < 4; i++) {
            Move move = p.getMoveSet().get(i);
            if (move != null) {
                moveList.add(move.getName());
            }
        }
        if (!moveList.isEmpty()) {
            props.setMoves(moveList);
        }

        // Custom properties (flags, strings)
        for (SpeciesFeature feature : p.getFeatures()) {
            // A feature is only copied when it is a flag or string feature and also a
            // CustomPokemonProperty; any other feature kind is left out of the string.
            if ((feature instanceof FlagSpeciesFeature || feature instanceof StringSpeciesFeature)
                    && feature instanceof CustomPokemonProperty cpp) {
                props.getCustomProperties().add(cpp);
            }
        }

        // The parts are joined with single spaces, giving a string in the style of "pikachu
        // level=50 shiny=true ...".
        return props.asString(" ");
    }
}
