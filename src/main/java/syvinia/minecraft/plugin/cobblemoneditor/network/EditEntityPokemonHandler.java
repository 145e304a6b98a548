/*
 * Applies one field edit from an operator to a Pokémon entity on the server and echoes the
 * resulting state back. handle defers the work to the server thread, checks permission level 2 and
 * the field and value lengths, looks the entity up by UUID across the server's levels, then
 * dispatches on the field name to the matching Pokémon setter. Parse or lookup failures inside the
 * edit are swallowed, so the operator still receives a sync of the unchanged data; "remove"
 * discards the entity and sends nothing.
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
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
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
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 服务端实体宝可梦编辑逻辑。
 *
 * 字段取值约定：
 *   - field == "remove"  → discard 目标实体
 *   - 其余字段修改实体上的宝可梦数据，目标实体按 UUID 在所有 level 中查找。
 *
 * 修改后把最新数据通过 SyncEntityPokemonS2CPacket 推送给操作者。
 */
public class EditEntityPokemonHandler {

    /**
     * Index order shared by the iv_N and ev_N fields and by max_all_ev, so "iv_0" is HP and "iv_5"
     * is speed; reordering changes what every client index means.
     */
    private static final Stat[] STAT_ORDER = {
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    /**
     * Requests whose field is longer than 32 characters or whose value is longer than 256 are
     * dropped silently, before any entity lookup.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 256;

    /**
     * Everything runs inside the queued task, so entity and Pokémon state are touched on the
     * server thread rather than the network thread.
     */
    public static void handle(EditEntityPokemonC2SPacket packet, NetworkManager.PacketContext ctx) {
        ctx.queue(() -> {
            ServerPlayer operator = (ServerPlayer) ctx.getPlayer();
            // Players below permission level 2 get no edit and no reply.
            if (!operator.hasPermissions(2)) {
                return;
            }

            UUID entityUUID = packet.entityUUID();
            String field = packet.field();
            String value = packet.value();

            // A blank field is rejected, but an empty value passes because several fields use ""
            // to clear their data.
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // 在所有世界里搜实体
            PokemonEntity pokemonEntity = findPokemonEntity(operator.server.getAllLevels(), entityUUID);
            // A missing entity, or an entity with that UUID that is not a Pokémon, ends the
            // request without a reply.
            if (pokemonEntity == null) return;
            Pokemon pokemon = pokemonEntity.getPokemon();
            if (pokemon == null) return;

            // Any exception from a parse or setter below is caught at the end of this block, after
            // which the sync still runs with whatever state the Pokémon now has.
            try {
                if ("remove".equals(field)) {
                    // 直接 discard 实体，不再推送同步
                    pokemonEntity.discard();
                    // Returning here skips serialising and syncing a Pokémon whose entity has just
                    // been discarded.
                    return;
                }

                switch (field) {
                    // Clamped to 1..100: "150" stores 100 and "-3" stores 1; a non-number throws
                    // and leaves the level unchanged.
                    case "level" -> pokemon.setLevel(Math.max(1, Math.min(100, Integer.parseInt(value))));
                    case "shiny" -> pokemon.setShiny(Boolean.parseBoolean(value));
                    case "nature" -> {
                        // Compares the value with each nature's full identifier string; a value
                        // matching none leaves the nature unchanged.
                        for (Nature nature : Natures.all()) {
                            if (nature.getName().toString().equals(value)) {
                                pokemon.setNature(nature);
                                break;
                            }
                        }
                    }
                    // The value must be an exact Gender constant name; anything else throws and is
                    // caught below.
                    case "gender" -> pokemon.setGender(Gender.valueOf(value));
                    case "friendship" -> {
                        // The upper bound comes from the server config, so values above it store
                        // the configured maximum and negatives store 0.
                        int maxF = Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship();
                        pokemon.setFriendship(Math.max(0, Math.min(maxF, Integer.parseInt(value))), true);
                    }
                    case "max_all_iv" -> {
                        // Sets all six stats to 31, the top of the range the iv_N fields clamp to.
                        for (Stat stat : STAT_ORDER) {
                            pokemon.setIV(stat, 31);
                        }
                    }
                    case "max_all_ev" -> {
                        // 随机两项 252、一项 6，其余清零
                        List<Integer> indices = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5));
                        Collections.shuffle(indices);
                        // Clearing all six first means stats not picked below end at 0 instead of
                        // keeping earlier values.
                        for (int i = 0; i < 6; i++) {
                            pokemon.setEV(STAT_ORDER[i], 0);
                        }
                        // The first three shuffled indices get 252, 252 and 6, totalling 510; a
                        // shuffle starting 3, 0, 5 gives special attack 252, HP 252 and speed 6.
                        pokemon.setEV(STAT_ORDER[indices.get(0)], 252);
                        pokemon.setEV(STAT_ORDER[indices.get(1)], 252);
                        pokemon.setEV(STAT_ORDER[indices.get(2)], 6);
                    }
                    case "heal" -> pokemon.setCurrentHealth(pokemon.getMaxHealth());
                    case "aspects_set" -> {
                        String trimmed = value == null ? "" : value.trim();
                        // An empty or whitespace-only value clears every forced aspect.
                        if (trimmed.isEmpty()) {
                            pokemon.setForcedAspects(Set.of());
                        } else {
                            Set<String> next = new HashSet<>();
                            // Splits on commas, trims each piece and drops empties and duplicates:
                            // " a, ,b,a " becomes {a, b}.
                            for (String part : trimmed.split(",")) {
                                String a = part.trim();
                                if (!a.isEmpty()) next.add(a);
                            }
                            pokemon.setForcedAspects(next);
                        }
                    }
                    case "ability" -> {
                        // 先在当前形态的可用特性中匹配，未命中则强制设置
                        ArrayList<PotentialAbility> abilities = new ArrayList<>();
                        // Copies the current form's abilities into a list so they can be matched
                        // by template name.
                        pokemon.getForm().getAbilities().forEach(abilities::add);
                        boolean legalSet = false;
                        for (PotentialAbility pa : abilities) {
                            if (pa.getTemplate().getName().equals(value)) {
                                // A name found in the form's list is created with false as the
                                // first argument; other names fall through to the registry lookup
                                // below.
                                pokemon.updateAbility(pa.getTemplate().create(false, Priority.LOWEST));
                                legalSet = true;
                                break;
                            }
                        }
                        if (!legalSet) {
                            // Registry fallback creates the ability with true as the first
                            // argument; a name unknown to the registry changes nothing.
                            AbilityTemplate template = Abilities.get(value);
                            if (template != null) {
                                pokemon.updateAbility(template.create(true, Priority.LOWEST));
                            }
                        }
                    }
                    case "nickname" -> {
                        // An empty value clears the nickname; otherwise '&' becomes the '§'
                        // formatting character, so colour codes typed as "&c" take effect.
                        if (value.isEmpty()) pokemon.setNickname(null);
                        else pokemon.setNickname(Component.literal(value.replace('&', '§')));
                    }
                    case "original_trainer" -> {
                        // An empty value removes the original trainer; anything else is stored as
                        // given.
                        if (value.isEmpty()) pokemon.removeOriginalTrainer();
                        else pokemon.setOriginalTrainer(value);
                    }
                    case "held_item" -> {
                        if (value.isEmpty()) {
                            pokemon.removeHeldItem();
                        } else {
                            try {
                                // A malformed id throws here and is swallowed by this inner catch;
                                // a well-formed but unknown id resolves to air, which is skipped,
                                // so the held item stays.
                                ResourceLocation itemId = ResourceLocation.parse(value);
                                Item item = BuiltInRegistries.ITEM.get(itemId);
                                if (item != Items.AIR) {
                                    pokemon.swapHeldItem(new ItemStack(item), false, false);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    case "ball" -> {
                        // A malformed id throws to the outer catch; an unknown ball yields null
                        // and leaves the ball unchanged.
                        PokeBall pokeBall = PokeBalls.getPokeBall(ResourceLocation.parse(value));
                        if (pokeBall != null) pokemon.setCaughtBall(pokeBall);
                    }
                    case "species" -> {
                        // Same pattern as the ball: a malformed id throws, an unknown species is
                        // ignored.
                        Species newSpecies = PokemonSpecies.getByIdentifier(ResourceLocation.parse(value));
                        if (newSpecies != null) pokemon.setSpecies(newSpecies);
                    }
                    // Parses a whole properties string and applies every property it names in one
                    // call.
                    case "properties" -> PokemonProperties.Companion.parse(value).apply(pokemon);
                    default -> {
                        if (field.startsWith("iv_")) {
                            // The suffix after "iv_" must be a number: "iv_2" sets defence, "iv_9"
                            // is ignored and "iv_x" throws to the outer catch; values are clamped
                            // to 0..31.
                            int idx = Integer.parseInt(field.substring(3));
                            if (idx >= 0 && idx < 6) {
                                pokemon.setIV(STAT_ORDER[idx], Math.max(0, Math.min(31, Integer.parseInt(value))));
                            }
                        } else if (field.startsWith("ev_")) {
                            int idx = Integer.parseInt(field.substring(3));
                            if (idx >= 0 && idx < 6) {
                                // EV suffixes follow the same rule, with each stat clamped to
                                // 0..252 on its own.
                                pokemon.setEV(STAT_ORDER[idx], Math.max(0, Math.min(252, Integer.parseInt(value))));
                            }
                        } else if (field.startsWith("move_")) {
                            // Move slots are 0..3; an empty value clears the slot and an unknown
                            // move name leaves it as it was.
                            int idx = Integer.parseInt(field.substring(5));
                            if (idx >= 0 && idx < 4) {
                                if (value.isEmpty()) {
                                    pokemon.getMoveSet().setMove(idx, null);
                                } else {
                                    MoveTemplate mt = Moves.getByName(value);
                                    if (mt != null) pokemon.getMoveSet().setMove(idx, mt.create());
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // 推送最新状态给操作者
            String updatedJson = PokemonDataSerializer.serializeEntityPokemonData(pokemon, entityUUID);
            // Serialises the post-edit state keyed by the entity UUID and sends it only to the
            // operator; failed edits also reach this point, so the client sees the unchanged data.
            NetworkManager.sendToPlayer(operator, new SyncEntityPokemonS2CPacket(entityUUID, updatedJson));
        });
    }

    /**
     * 在多个 ServerLevel 中按 UUID 找回 PokemonEntity，找不到返回 null。
     */
    private static PokemonEntity findPokemonEntity(Iterable<ServerLevel> levels, UUID entityUUID) {
        // Returns the first match that is a PokemonEntity; a non-Pokémon entity with that UUID is
        // skipped and the search moves on, ending in null when no level matches.
        for (ServerLevel level : levels) {
            Entity entity = level.getEntity(entityUUID);
            if (entity instanceof PokemonEntity pe) return pe;
        }
        return null;
    }
}
