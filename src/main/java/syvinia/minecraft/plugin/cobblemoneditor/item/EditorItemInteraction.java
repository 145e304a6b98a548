/*
 * Lets operators open the editors by using any of the five editor items in the world.
 * Left-clicking a Pokémon entity sends that entity's data to the operator, left-clicking a player
 * opens that player's party, and right-clicking with the item opens the operator's own party. Each
 * handler acts only on the server side. When the item, hand or permission check fails, the handler
 * passes the event on unchanged, so other players' ordinary attacks and item use keep working.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import syvinia.minecraft.plugin.cobblemoneditor.command.CobblemonEditCommand;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

public final class EditorItemInteraction {

    private EditorItemInteraction() {
    }

    public static void register() {
        // Pokémon entities are checked before players, and a matched target cancels the attack so
        // the hit only opens the editor.
        PlayerEvent.ATTACK_ENTITY.register((player, level, target, hand, result) -> {
            if (level.isClientSide()) {
                return EventResult.pass();
            }
            if (player instanceof ServerPlayer operator) {
                // Only main-hand attacks count, because the editor item is read from the main hand
                // below.
                if (hand != InteractionHand.MAIN_HAND) {
                    return EventResult.pass();
                }

                ItemStack held = operator.getMainHandItem();
                if (!isEditorItem(held.getItem())) {
                    return EventResult.pass();
                }

                // Uses the same level 2 threshold as the command, so the items grant no access the
                // command does not.
                if (!operator.hasPermissions(2)) {
                    return EventResult.pass();
                }

                if (target instanceof PokemonEntity pokemonEntity) {
                    Pokemon pokemon = pokemonEntity.getPokemon();
                    if (pokemon != null) {
                        openEntityEditor(operator, pokemonEntity);
                        return EventResult.interruptFalse();
                    }
                }

                if (target instanceof ServerPlayer targetPlayer) {
                    CobblemonEditCommand.openEditor(operator, targetPlayer);
                    return EventResult.interruptFalse();
                }

                // Any other entity is attacked normally, even with an editor item in hand.
                return EventResult.pass();
            }
            return EventResult.pass();
        });

        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player.level().isClientSide()) {
                return CompoundEventResult.pass();
            }
            if (player instanceof ServerPlayer operator) {
                // Unlike the attack handler, this checks whichever hand was used, so an editor
                // item in the off hand also works.
                ItemStack held = operator.getItemInHand(hand);
                if (!isEditorItem(held.getItem())) {
                    return CompoundEventResult.pass();
                }

                if (!operator.hasPermissions(2)) {
                    return CompoundEventResult.pass();
                }

                CobblemonEditCommand.openEditor(operator, operator);
                // Marks the use as handled and returns the stack untouched.
                return CompoundEventResult.interruptTrue(held);
            }
            return CompoundEventResult.pass();
        });
    }

    public static void openEntityEditor(ServerPlayer operator, PokemonEntity pokemonEntity) {
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null) {
            return;
        }

        // The entity's UUID goes into both the JSON and the packet itself.
        String jsonData = PokemonDataSerializer.serializeEntityPokemonData(pokemon, pokemonEntity.getUUID());
        NetworkManager.sendToPlayer(operator, new OpenEntityEditorS2CPacket(pokemonEntity.getUUID(), jsonData));
    }

    /**
     * Compares by identity against the registered item instances, so it only works after
     * CobblemonEditorItems.register() has run.
     */
    private static boolean isEditorItem(Item item) {
        return item == CobblemonEditorItems.SHANQUE.get()
                || item == CobblemonEditorItems.EDIT.get()
                || item == CobblemonEditorItems.YUAZER.get()
                || item == CobblemonEditorItems.CHONG.get()
                || item == CobblemonEditorItems.LANGLE.get();
    }
}
