/*
 * Answers a client's request to edit one PC slot. On the game thread it checks that the sender has
 * permission level 2, that the target is online, and that the box and slot indices are in range,
 * then sends the slot's full JSON back in an OpenPcEditS2CPacket. Each failed check returns
 * without a reply.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import net.minecraft.server.level.ServerPlayer;

public class RequestPcEditHandler {

    public static void handle(RequestPcEditC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer operator = (ServerPlayer) context.getPlayer();
            // The sender needs permission level 2 or higher; otherwise the request is dropped with
            // no reply.
            if (!operator.hasPermissions(2)) return;

            // The target is only looked up among online players, so requests for an offline player
            // are ignored.
            ServerPlayer target = operator.server.getPlayerList().getPlayer(packet.targetUUID());
            if (target == null) return;

            PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
            int box = packet.boxIndex();
            int slot = packet.slotIndex();
            // The box bound comes from the target's current box count, and the slot bound from
            // POKEMON_PER_BOX, the same 30-slot width the serializer writes.
            if (box < 0 || box >= pc.getBoxes().size()) return;
            if (slot < 0 || slot >= PokemonDataSerializer.POKEMON_PER_BOX) return;

            Pokemon pokemon = pc.get(new PCPosition(box, slot));
            if (pokemon == null) return;

            String json = PokemonDataSerializer.serializeSinglePokemon(pokemon);
            // The box and slot are echoed back unchanged so the client can tie the reply to the
            // slot it asked about.
            NetworkManager.sendToPlayer(operator, new OpenPcEditS2CPacket(box, slot, json));
        });
    }
}
