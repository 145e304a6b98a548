/*
 * Applies one operator-requested edit to a Pokémon in an online player's party or PC and sends the
 * result back to the operator. handle checks permission level 2, that the target is online and the
 * field and value lengths, then routes by store type to handleParty or handlePc. Those check the
 * slot bounds and handle removal themselves; the party path also handles random creation. Other
 * fields go to applyField, after which the slot is read again and a SyncPokemonS2CPacket with the
 * serialized Pokémon goes to the operator. applyField switches on the field name, and bad values
 * or unknown names leave the Pokémon as it was.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EditPokemonHandler {

    /**
     * Maps indices 0 to 5 to stats; the iv_N and ev_N fields and the max_all_ev shuffle all index
     * into this array, so reordering it changes which stat a client index edits.
     */
    private static final Stat[] STAT_ORDER = {
        Stats.HP, Stats.ATTACK, Stats.DEFENCE,
        Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    /**
     * Party slots run from 0 to 5; any index outside that range is dropped before the store is
     * touched.
     */
    private static final int PARTY_SLOT_COUNT = 6;

    /** Maximum allowed length for the field name string. */
    private static final int MAX_FIELD_LENGTH = 32;

    /** Maximum allowed length for the field value string. */
    private static final int MAX_VALUE_LENGTH = 256;

    /**
     * Handles a {@link EditPokemonC2SPacket}.
     * <p>
     * Security: validates operator permission level, target player
     * existence, field/value string lengths, and slot/box indices
     * before modifying any data.
     */
    public static void handle(EditPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        // All work is deferred through the context queue, so storage reads and writes happen on
        // the game thread rather than on the thread that decoded the packet.
        context.queue(() -> {
            // The packet is client-to-server, so the sender is a server-side player.
            ServerPlayer operator = (ServerPlayer) context.getPlayer();

            // Permission check — ignore packets from players with insufficient level
            if (!operator.hasPermissions(2)) {
                // Rejected packets get no reply, so an under-privileged client sees no change and
                // no error.
                return;
            }

            // The target is looked up by UUID at handling time and may be the operator themself.
            ServerPlayer target = operator.server.getPlayerList().getPlayer(packet.targetUUID());
            if (target == null) {
                return; // target no longer online
            }

            // Validate field and value string lengths
            String field = packet.field();
            // A blank field is rejected, but an empty value is allowed because several fields
            // treat empty as clear (nickname, held item, trainer, move, aspects).
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) {
                return;
            }
            String value = packet.value();
            if (value == null || value.length() > MAX_VALUE_LENGTH) {
                return;
            }

            // Store type 1 is the PC, anything else the party
            if (packet.storeType() == EditPokemonC2SPacket.STORE_PC) {
                handlePc(operator, target, packet, field, value);
            } else {
                handleParty(operator, target, packet, field, value);
            }
        });
    }

    private static void handleParty(ServerPlayer operator, ServerPlayer target,
                                    EditPokemonC2SPacket packet, String field, String value) {
        // The party store belongs to the target; the sync is sent to the operator.
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
        int slot = packet.slotIndex();
        if (slot < 0 || slot >= PARTY_SLOT_COUNT) {
            return;
        }
        // Null means the slot is empty; only remove and create_random accept that case.
        Pokemon pokemon = party.get(slot);
        try {
            // Special fields that work on both editing and empty slots
            if ("remove".equals(field)) {
                if (pokemon != null) {
                    // The method returns straight after removal, so no sync packet is sent for a
                    // removed slot.
                    party.remove(new PartyPosition(slot));
                }
                return;
            }

            if ("create_random".equals(field)) {
                if (pokemon == null) {
                    // A species is picked uniformly from the implemented list; if that list is
                    // empty nothing is created and nothing is synced.
                    List<Species> implemented = PokemonSpecies.getImplemented();
                    if (!implemented.isEmpty()) {
                        int idx = operator.getRandom().nextInt(implemented.size());
                        Species randomSpecies = implemented.get(idx);
                        Pokemon newPokemon = new Pokemon();
                        newPokemon.setSpecies(randomSpecies);
                        // Called after setSpecies, so initialization works from the randomly
                        // chosen species.
                        newPokemon.initialize();
                        party.set(slot, newPokemon);
                        pokemon = newPokemon;
                    }
                }
                // If the slot was already filled, create_random replaces nothing and only resends
                // the existing Pokémon.
                if (pokemon != null) {
                    String updatedJson = PokemonDataSerializer.serializeSinglePokemon(pokemon);
                    // Party syncs always carry box 0, since only the slot index locates a party
                    // Pokémon.
                    NetworkManager.sendToPlayer(operator, new SyncPokemonS2CPacket(
                        EditPokemonC2SPacket.STORE_PARTY, 0, slot, updatedJson));
                }
                return;
            }

            // All other fields require an existing Pokemon
            if (pokemon == null) return;

            // applyField catches its own exceptions, so this call returns normally and the resync
            // below still runs.
            applyField(pokemon, field, value);
        } catch (Exception e) {
            // silently skip invalid values
        }
        // The slot is read again so the sync reflects what the store now holds after the edit.
        pokemon = party.get(slot);
        if (pokemon != null) {
            String updatedJson = PokemonDataSerializer.serializeSinglePokemon(pokemon);
            NetworkManager.sendToPlayer(operator, new SyncPokemonS2CPacket(
                EditPokemonC2SPacket.STORE_PARTY, 0, slot, updatedJson));
        }
    }

    private static void handlePc(ServerPlayer operator, ServerPlayer target,
                                 EditPokemonC2SPacket packet, String field, String value) {
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
        int box = packet.boxIndex();
        int slot = packet.slotIndex();
        // The box index is checked against the target's actual box count, and the slot against the
        // fixed per-box size.
        if (box < 0 || box >= pc.getBoxes().size()) return;
        if (slot < 0 || slot >= PokemonDataSerializer.POKEMON_PER_BOX) return;
        PCPosition pos = new PCPosition(box, slot);
        Pokemon pokemon = pc.get(pos);
        try {
            // PC slots support removal but not create_random; on an empty slot that field returns
            // early, and on a filled one applyField ignores it and only a resync follows.
            if ("remove".equals(field)) {
                if (pokemon != null) pc.remove(pos);
                return;
            }
            if (pokemon == null) return;
            applyField(pokemon, field, value);
        } catch (Exception e) {
            // silently skip
        }
        // As in the party path, this re-read and sync run after an edit but not after removal or
        // on an empty slot.
        pokemon = pc.get(pos);
        if (pokemon != null) {
            String updatedJson = PokemonDataSerializer.serializeSinglePokemon(pokemon);
            NetworkManager.sendToPlayer(operator, new SyncPokemonS2CPacket(
                EditPokemonC2SPacket.STORE_PC, box, slot, updatedJson));
        }
    }

    /**
     * Every failure inside the switch is caught here, so a malformed value simply leaves the
     * Pokémon unchanged for that field.
     */
    private static void applyField(Pokemon pokemon, String field, String value) {
        try {
            switch (field) {
                case "aspects_set" -> {
                    // Comma-separated list of forced aspects; empty clears them
                    String trimmed = value == null ? "" : value.trim();
                    // For example "a, b,,c" yields the set {a, b, c}; blank parts are dropped and
                    // an empty value clears all forced aspects.
                    if (trimmed.isEmpty()) {
                        pokemon.setForcedAspects(Set.of());
                    } else {
                        Set<String> next = new HashSet<>();
                        for (String part : trimmed.split(",")) {
                            String aspect = part.trim();
                            if (!aspect.isEmpty()) {
                                next.add(aspect);
                            }
                        }
                        pokemon.setForcedAspects(next);
                    }
                }
                // Out-of-range levels are clamped, so "150" becomes 100 and "0" becomes 1; a
                // non-number throws and is ignored.
                case "level" -> pokemon.setLevel(Math.max(1, Math.min(100, Integer.parseInt(value))));
                case "nature" -> {
                    // The value must equal a nature's full name string exactly; with no match the
                    // nature stays as it was.
                    for (Nature n : Natures.all()) {
                        if (n.getName().toString().equals(value)) {
                            pokemon.setNature(n);
                            break;
                        }
                    }
                }
                // parseBoolean yields true only for "true" in any letter case; any other text sets
                // shiny to false.
                case "shiny" -> pokemon.setShiny(Boolean.parseBoolean(value));
                // The value must be an exact Gender constant name; other text throws and is
                // ignored.
                case "gender" -> pokemon.setGender(Gender.valueOf(value));
                // The form's own potential abilities are searched first and created with a false
                // first argument; only if none matches is any registered ability of that name
                // used, created with true.
                case "ability" -> {
                    ArrayList<PotentialAbility> abilities = new ArrayList<>();
                    pokemon.getForm().getAbilities().forEach(abilities::add);
                    boolean legalSet = false;
                    for (PotentialAbility pa : abilities) {
                        if (pa.getTemplate().getName().equals(value)) {
                            pokemon.updateAbility(pa.getTemplate().create(false, Priority.LOWEST));
                            legalSet = true;
                            break;
                        }
                    }
                    if (!legalSet) {
                        AbilityTemplate template = Abilities.get(value);
                        if (template != null) {
                            pokemon.updateAbility(template.create(true, Priority.LOWEST));
                        }
                    }
                }
                case "nickname" -> {
                    // An empty value clears the nickname; otherwise each '&' becomes '§', so
                    // "&cName" carries a Minecraft formatting code.
                    if (value.isEmpty()) pokemon.setNickname(null);
                    else pokemon.setNickname(Component.literal(
                        value.replace('&', '§')));
                }
                case "friendship" -> {
                    int maxF = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
                    // Friendship is clamped between 0 and the server's configured maximum.
                    pokemon.setFriendship(Math.max(0, Math.min(maxF, Integer.parseInt(value))), true);
                }
                case "original_trainer" -> {
                    if (value.isEmpty()) pokemon.removeOriginalTrainer();
                    else pokemon.setOriginalTrainer(value);
                }
                case "held_item" -> {
                    if (value.isEmpty()) {
                        pokemon.removeHeldItem();
                    } else {
                        try {
                            ResourceLocation itemId = ResourceLocation.parse(value);
                            // An id not in the item registry resolves to air and is skipped,
                            // leaving the held item in place.
                            Item item = BuiltInRegistries.ITEM.get(itemId);
                            if (item != Items.AIR) {
                                pokemon.swapHeldItem(new ItemStack(item), false, false);
                            }
                        } catch (Exception e) {
                            // invalid item id
                        }
                    }
                }
                case "heal" -> pokemon.setCurrentHealth(pokemon.getMaxHealth());
                case "ball" -> {
                    // An unparsable id throws and is ignored; an unknown ball returns null and
                    // changes nothing.
                    PokeBall pokeBall = PokeBalls.getPokeBall(ResourceLocation.parse(value));
                    if (pokeBall != null) pokemon.setCaughtBall(pokeBall);
                }
                case "species" -> {
                    // Only the species is replaced; no other data is regenerated here.
                    Species newSpecies = PokemonSpecies.getByIdentifier(ResourceLocation.parse(value));
                    if (newSpecies != null) pokemon.setSpecies(newSpecies);
                }
                case "properties" -> {
                    // Parses the value as a property string and applies it onto the existing
                    // Pokémon.
                    PokemonProperties.Companion.parse(value).apply(pokemon);
                }
                case "max_all_iv" -> {
                    for (Stat stat : STAT_ORDER) {
                        // Sets all six IVs to 31, the ceiling the iv_N branch also clamps to.
                        pokemon.setIV(stat, 31);
                    }
                }
                case "max_all_ev" -> {
                    // 252/252/6 spread over three randomly chosen stats
                    List<Integer> indices = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
                    Collections.shuffle(indices);
                    // All six EVs are zeroed first, so only the three chosen stats hold EVs
                    // afterward, 510 in total; for example a shuffle starting [4, 0, 5] gives
                    // SPECIAL_DEFENCE 252, HP 252 and SPEED 6.
                    for (int i = 0; i < 6; i++) {
                        pokemon.setEV(STAT_ORDER[i], 0);
                    }
                    pokemon.setEV(STAT_ORDER[indices.get(0)], 252);
                    pokemon.setEV(STAT_ORDER[indices.get(1)], 252);
                    pokemon.setEV(STAT_ORDER[indices.get(2)], 6);
                }
                default -> {
                    // For example "iv_2" targets DEFENCE with the value clamped to 0 to 31; an
                    // index outside 0 to 5 is ignored and a non-numeric suffix throws and is
                    // caught.
                    if (field.startsWith("iv_")) {
                        int idx = Integer.parseInt(field.substring(3));
                        if (idx >= 0 && idx < 6) {
                            pokemon.setIV(STAT_ORDER[idx], Math.max(0, Math.min(31, Integer.parseInt(value))));
                        }
                    } else if (field.startsWith("ev_")) {
                        // Each EV is clamped to 0 to 252 on its own.
                        int idx = Integer.parseInt(field.substring(3));
                        if (idx >= 0 && idx < 6) {
                            pokemon.setEV(STAT_ORDER[idx], Math.max(0, Math.min(252, Integer.parseInt(value))));
                        }
                    } else if (field.startsWith("move_")) {
                        // Move slots run from 0 to 3; an empty value clears the slot and an
                        // unknown move name leaves it unchanged.
                        int idx = Integer.parseInt(field.substring(5));
                        if (idx >= 0 && idx < 4) {
                            if (value.isEmpty()) {
                                pokemon.getMoveSet().setMove(idx, null);
                            } else {
                                MoveTemplate mt = Moves.getByName(value);
                                if (mt != null) {
                                    pokemon.getMoveSet().setMove(idx, mt.create());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // invalid values are ignored
        }
    }
}
